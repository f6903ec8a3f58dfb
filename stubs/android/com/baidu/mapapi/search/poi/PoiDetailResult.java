// Stand-in for the Baidu Search SDK's PoiDetailResult (the app never asks for details, so none is made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	public String getName() {
		return null;
	}

	public String getAddress() {
		return null;
	}
}
