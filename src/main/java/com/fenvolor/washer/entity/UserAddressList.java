/*
 * A saved address as a row model: the server values are fixed at construction, and only check can
 * change as the user selects a row.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * One of the customer's saved addresses (Place_Get). PointX is the longitude and PointY the
 * latitude. check starts as the address's default flag and then marks the row chosen in a list.
 */
public class UserAddressList implements Serializable {

	private String ID;
	private String Name;
	private String PointX;
	private String PointY;
	private String LastUsedTime;
	private String CreateDate;
	private boolean check;

	/**
	 * The text arguments come in the order ID, Name, PointX, PointY, LastUsedTime, CreateDate;
	 * because all are strings, a swap still compiles.
	 */
	public UserAddressList(String iD, String name, String pointX, String pointY,
			String lastUsedTime, String createDate, boolean check) {
		super();
		ID = iD;
		Name = name;
		PointX = pointX;
		PointY = pointY;
		LastUsedTime = lastUsedTime;
		CreateDate = createDate;
		this.check = check;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPointX() {
		return PointX;
	}

	public String getPointY() {
		return PointY;
	}

	public String getLastUsedTime() {
		return LastUsedTime;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Callers that need a single choice must clear check on the other rows themselves.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}

}
