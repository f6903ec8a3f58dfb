/*
 * Pairs an order stage text with the time that stage was reached, both as strings; any text is
 * accepted, including stages outside the listed ones.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * 已付款  已付款待揽收  已投单待分拣 已分拣待洗涤 已洗好待包装 已包装待派送 已送达待本人退衣 已本人退衣待送衣员处理
 */
public class UserStatesEntity implements Serializable {

	// "未付款""已付款待揽收""已投单待分拣""已分拣待洗涤""已洗好待包装""已包装待派送""已送达待本人退衣""已本人退衣待送衣员退衣"
	private String OrderState;
	//每个阶段时间
	private String CreateDate;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public UserStatesEntity() {
		super();
	}

	public UserStatesEntity(String orderState, String createDate) {
		super();
		OrderState = orderState;
		CreateDate = createDate;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}
