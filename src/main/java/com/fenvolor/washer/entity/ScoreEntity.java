/*
 * Holds a mobile number and a remaining value as strings, both set by the constructor and
 * changeable through setters.
 */
package com.fenvolor.washer.entity;

public class ScoreEntity {

	private String Mobile;
	private String Remain;

	public String getRemain() {
		return Remain;
	}

	public void setRemain(String remain) {
		Remain = remain;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public ScoreEntity(String mobile,String remain) {
		Mobile=mobile;
		Remain=remain;
	}
}
