/*
 * Serializable holder for an ad record: two urls, a type and an update date, all strings, set
 * through either constructor or the setters.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class AD2Entity implements Serializable{

	/**
	 * This is the one field ADEntity lacks; the other three match ADEntity by name.
	 */
	private String Url2;
	private String ADType;
	private String Url;
	private String UpdateDate;
	public AD2Entity() {
		super();
	}
	public AD2Entity(String url2, String aDType, String url, String updateDate) {
		super();
		Url2 = url2;
		ADType = aDType;
		Url = url;
		UpdateDate = updateDate;
	}
	public String getUrl2() {
		return Url2;
	}
	public void setUrl2(String url2) {
		Url2 = url2;
	}
	public String getADType() {
		return ADType;
	}
	public void setADType(String aDType) {
		ADType = aDType;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	

}
