/*
 * Holds one submitted order as shown to the user: ticket number, price, creation time, stage text,
 * shop name, booked pickup time, order ID, a second state string and a count, all strings.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * 用户提交订单实体Bean
 */
public class UserIdent implements Serializable {
	// 衣票单号
	private String BillNo;

	private String Price;
	// 时间
	private String CreateDate;
	// "未付款""已付款待揽收""已投单待分拣""已分拣待洗涤""已洗好待包装""已包装待派送""已送达待本人退衣""已本人退衣待送衣员退衣"
	private String OrderState;
	// 洗衣店名
	private String ShopName;
	// 预约洗衣
	private String GetTimeStart;
	// 订单id
	private String GroupID;

	/**
	 * Kept apart from OrderState; nothing here links the two, so setting one leaves the other as
	 * it was.
	 */
	private String State;

	private String Count;

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	/**
	 * Leaves all nine fields null until the setters run.
	 */
	public UserIdent() {
	}

	/**
	 * OrderState accepts any string; the stage list noted on the field is not enforced here.
	 */
	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public UserIdent(String billNo, String price, String createDate, String orderState, String shopName,
			String getTimeStart, String groupID, String state, String count) {
		super();
		BillNo = billNo;
		Price = price;
		CreateDate = createDate;
		OrderState = orderState;
		ShopName = shopName;
		GetTimeStart = getTimeStart;
		GroupID = groupID;
		State = state;
		Count = count;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	/**
	 * The field is named GetTimeStart, so its getter reads getGetTimeStart and bean introspection
	 * reports a property called getTimeStart.
	 */
	public String getGetTimeStart() {
		return GetTimeStart;
	}

	public void setGetTimeStart(String getTimeStart) {
		GetTimeStart = getTimeStart;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

}
