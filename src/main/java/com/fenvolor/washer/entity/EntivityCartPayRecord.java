/*
 * Serializable record of one card transaction: shop name, kind, money and creation date, all
 * strings.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class EntivityCartPayRecord implements Serializable{
	
	private String ShopName;
	private String Kind;
	/**
	 * The amount is kept as text, so it needs parsing before any sum.
	 */
	private String Money;
	private String CreateDate;
	
	/**
	 * Arguments follow field order; the no-argument form leaves every field null for the setters
	 * to fill.
	 */
	public EntivityCartPayRecord(String shopName, String kind, String money,
			String createDate) {
		super();
		ShopName = shopName;
		Kind = kind;
		Money = money;
		CreateDate = createDate;
	}
	
	public EntivityCartPayRecord() {
		super();
	}

	public String getShopName() {
		return ShopName;	
	}
	
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getKind() {
		return Kind;
	}
	public void setKind(String kind) {
		Kind = kind;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	

}
