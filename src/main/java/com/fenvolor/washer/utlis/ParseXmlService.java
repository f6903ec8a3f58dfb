/*
 * Reads the whole stream as UTF-8 text, because the \A delimiter makes Scanner return everything
 * as one token, and unwraps it with VolleyUtils.parseXml; an empty stream makes next() throw.
 */
package com.fenvolor.washer.utlis;

import java.io.InputStream;
import java.util.Scanner;

import com.fenvolor.washer.connect.VolleyUtils;

/**
 * 解析接口返回的 <string xmlns="http://tempuri.org/">{JSON}</string>，返回其中的JSON文本
 */
public class ParseXmlService {

	public static String parseLoginXml(InputStream in) throws Exception {
		return VolleyUtils.parseXml(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}
}
