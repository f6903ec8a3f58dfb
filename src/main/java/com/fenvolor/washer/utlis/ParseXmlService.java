package com.fenvolor.washer.utlis;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * 解析接口返回的 <string xmlns="http://tempuri.org/">{JSON}</string>，返回其中的JSON文本
 */
public class ParseXmlService {

	public static String parseLoginXml(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入；解析器不支持该特性时忽略
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(in);
		return doc.getElementsByTagName("string").item(0).getTextContent();
	}
}
