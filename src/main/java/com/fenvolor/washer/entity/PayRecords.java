/*
 * Holds one payment history entry of creation time, payment type and amount, all as strings; Money
 * holds either a top-up or a spending amount, and nothing here marks which.
 */
package com.fenvolor.washer.entity;

public class PayRecords {

	// 创建时间
	private String CreateDate;
	// 支付类型
	private String PayType;
	// 充值or消费金额
	private String Money;

	/**
	 * Leaves all three fields null.
	 */
	public PayRecords() {
	}

	public PayRecords(String createDate, String payType, String money) {
		super();
		CreateDate = createDate;
		PayType = payType;
		Money = money;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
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

}
