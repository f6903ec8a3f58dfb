/*
 * Carries one balance record: a mobile number, the remaining amount as a double, a level string
 * and an expiry date as text. It has no no-argument constructor, so every instance starts from the
 * four-value constructor.
 */
package com.fenvolor.washer.entity;

public class MoneyEbtity {
	// 手机号
	private String Mobile;

	private double Remain;
	// 档次(会员等级)
	private String Rebate;
	private String ExpiryDate;

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getRebate() {
		return Rebate;
	}

	public void setRebate(String rebate) {
		Rebate = rebate;
	}

	public double getRemain() {
		return Remain;
	}

	public void setRemain(double remain) {
		Remain = remain;
	}

	public MoneyEbtity(String mobile, double remain, String rebate, String expiryDate) {
		super();
		Mobile = mobile;
		Remain = remain;
		Rebate = rebate;
		ExpiryDate = expiryDate;
	}

}
