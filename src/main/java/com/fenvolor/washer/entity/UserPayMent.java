/*
 * Describes one payment entry: method code and name, amount, account and a Comment string, all
 * stored as given with no checks.
 */
package com.fenvolor.washer.entity;

/**
 * 用户缴费实体
 */
public class UserPayMent {
	// 支付方式编号
	private String PayCode;
	// 支付方式名称
	private String PayType;
	// 缴费金额
	private String Money;

	private String PayAccount;
	// 是否允许支付
	private String Comment;

	/**
	 * Leaves all five fields null.
	 */
	public UserPayMent() {
	}

	public UserPayMent(String payCode, String payType, String money, String payAccount, String comment) {
		super();
		PayCode = payCode;
		PayType = payType;
		Money = money;
		PayAccount = payAccount;
		Comment = comment;
	}

	public String getPayCode() {
		return PayCode;
	}

	public void setPayCode(String payCode) {
		PayCode = payCode;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getPayAccount() {
		return PayAccount;
	}

	public void setPayAccount(String payAccount) {
		PayAccount = payAccount;
	}

	/**
	 * Comment is text, not a boolean, so any yes-or-no reading of it depends on the exact string
	 * stored.
	 */
	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}
}
