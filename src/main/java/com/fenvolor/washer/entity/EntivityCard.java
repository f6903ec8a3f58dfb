/*
 * Serializable snapshot of a card account with seventeen string fields covering identity, balance,
 * totals, status flags and the shop. It has only the implicit no-argument constructor, so every
 * value arrives through a setter. The flags stay strings, so checks compare text rather than
 * booleans.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class EntivityCard implements Serializable{
	private String CardNo; // 卡号
	private String CardType; // 卡类型
	private String Rebate; // 折扣
	/**
	 * The balance and the amount totals below are strings; any arithmetic on them needs parsing
	 * first, and a field stays null until its setter is called.
	 */
	private String Remain; // 余额
	private String ExpiryDate;// 截止日期
	private String ConvexCode;// 凸字码
	private String FeeAmount;// 消费总金额
	private String FeeTimes;// 消费总次数
	private String RechargeAmount;// 充值总金额
	private String RechargeTimes;// 充值总次数
	private String FreeAmount;// 赠送总金额
	private String IsCancel;// 是否注销
	private String IsLost;// 是否挂失
	private String FaceValue;// 面值
	private String IsServer;
	private String CanUsed;
	private String ShopName;
	
	/**
	 * ShopName's accessors sit ahead of the others but work like every getter and setter here: a
	 * plain read or write with no checks.
	 */
	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	/**
	 * Prints all seventeen fields in declaration order, with null ones shown as the text null.
	 */
	@Override
	public String toString() {
		return "EntivityCard [CardNo=" + CardNo + ", CardType=" + CardType
				+ ", Rebate=" + Rebate + ", Remain=" + Remain + ", ExpiryDate="
				+ ExpiryDate + ", ConvexCode=" + ConvexCode + ", FeeAmount="
				+ FeeAmount + ", FeeTimes=" + FeeTimes + ", RechargeAmount="
				+ RechargeAmount + ", RechargeTimes=" + RechargeTimes
				+ ", FreeAmount=" + FreeAmount + ", IsCancel=" + IsCancel
				+ ", IsLost=" + IsLost + ", FaceValue=" + FaceValue
				+ ", IsServer=" + IsServer + ", CanUsed=" + CanUsed+", ShopName="+ShopName
				+ "]";
	}

	/**
	 * No setter checks its input, so empty, null or malformed values are stored as given.
	 */
	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getRebate() {
		return Rebate;
	}

	public void setRebate(String rebate) {
		Rebate = rebate;
	}

	public String getRemain() {
		return Remain;
	}

	public void setRemain(String remain) {
		Remain = remain;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getConvexCode() {
		return ConvexCode;
	}

	public void setConvexCode(String convexCode) {
		ConvexCode = convexCode;
	}

	public String getFeeAmount() {
		return FeeAmount;
	}

	public void setFeeAmount(String feeAmount) {
		FeeAmount = feeAmount;
	}

	public String getFeeTimes() {
		return FeeTimes;
	}

	public void setFeeTimes(String feeTimes) {
		FeeTimes = feeTimes;
	}

	public String getRechargeAmount() {
		return RechargeAmount;
	}

	public void setRechargeAmount(String rechargeAmount) {
		RechargeAmount = rechargeAmount;
	}

	public String getRechargeTimes() {
		return RechargeTimes;
	}

	public void setRechargeTimes(String rechargeTimes) {
		RechargeTimes = rechargeTimes;
	}

	public String getFreeAmount() {
		return FreeAmount;
	}

	public void setFreeAmount(String freeAmount) {
		FreeAmount = freeAmount;
	}

	public String getIsCancel() {
		return IsCancel;
	}

	public void setIsCancel(String isCancel) {
		IsCancel = isCancel;
	}

	public String getIsLost() {
		return IsLost;
	}

	public void setIsLost(String isLost) {
		IsLost = isLost;
	}

	public String getFaceValue() {
		return FaceValue;
	}

	public void setFaceValue(String faceValue) {
		FaceValue = faceValue;
	}

	public String getIsServer() {
		return IsServer;
	}

	public void setIsServer(String isServer) {
		IsServer = isServer;
	}

	public String getCanUsed() {
		return CanUsed;
	}

	public void setCanUsed(String canUsed) {
		CanUsed = canUsed;
	}



}
