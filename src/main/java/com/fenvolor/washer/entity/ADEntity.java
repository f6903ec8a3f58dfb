/*
 * Plain holder for an ad record's type, url and update date as strings; unlike AD2Entity it is not
 * Serializable and has no second url.
 */
package com.fenvolor.washer.entity;

public class ADEntity {
	private String ADType;
	private String Url;
	private String UpdateDate;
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
	public ADEntity(String aDType, String url, String updateDate) {
		super();
		ADType = aDType;
		Url = url;
		UpdateDate = updateDate;
	}
	public ADEntity() {
		super();
	}	

}
