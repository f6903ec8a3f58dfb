package com.fenvolor.washer.connect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class VolleyUtils {

	
	/**
	 * Returns the text of the first child of the first <string> element. With no such element,
	 * item(0) is null and this throws.
	 */
	public static String parseXml(String xmlStr) throws Exception{
		
		InputStream inStream = getStringStream(xmlStr);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入；解析器不支持该特性时忽略
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(inStream);
		return doc.getElementsByTagName("string").item(0).getFirstChild()
			.getTextContent();		
	}
	
	public static InputStream getStringStream(String str) throws Exception{
		
        return new ByteArrayInputStream(str.getBytes("UTF-8"));
	}

}
