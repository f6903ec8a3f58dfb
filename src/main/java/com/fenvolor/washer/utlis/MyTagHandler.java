/*
 * Handles the tags Html.fromHtml hands to a TagHandler, approximating tables in plain text: a line
 * break when a row or table closes and two spaces after each cell. The tag name is lowercased
 * first, so case does not matter.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不认识的标签：表格按行换行、单元格之间空开，<hr>换行
 */
public class MyTagHandler implements Html.TagHandler {

	public MyTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		String t = tag.toLowerCase();
		// Opening tags add nothing except hr; closing hr adds nothing.
		if (opening) {
			if ("hr".equals(t)) {
				output.append("\n");
			}
			return;
		}
		if ("tr".equals(t) || "table".equals(t)) {
			output.append("\n");
		} else if ("td".equals(t) || "th".equals(t)) {
			output.append("  ");
		}
	}
}
