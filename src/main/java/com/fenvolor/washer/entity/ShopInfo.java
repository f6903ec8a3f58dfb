/*
 * Read-only shop record filled by Gson; every value, including coordinates, prices and times, is
 * kept as text.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * A shop as the server sends it (Order_AllotShop3, Shop_Get); Gson fills the fields, so their
 * names are the JSON keys. Type "0" is a laundry shop, "1" a tailoring shop. PointX is the
 * longitude and PointY the latitude. OpenTime and CloseTime look like "<date> HH:mm:ss".
 * GroupIDs lists the ids of the services the shop offers.
 */
public class ShopInfo implements Serializable {

	private String ID;
	private String Name;
	private String Address;
	private String Phone;
	private String Type;
	private String LowestPrice;//最低消费额
	private String PostPrice;//上门费
	private String OpenTime;
	private String CloseTime;
	private String PointX;
	private String PointY;
	/**
	 * An array of ids; it stays null when the JSON has no GroupIDs key, since Gson leaves absent
	 * fields unset.
	 */
	private String[] GroupIDs;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getPhone() {
		return Phone;
	}

	public String getType() {
		return Type;
	}

	public String getLowestPrice() {
		return LowestPrice;
	}

	public String getPostPrice() {
		return PostPrice;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public String getCloseTime() {
		return CloseTime;
	}

	public String getPointX() {
		return PointX;
	}

	public String getPointY() {
		return PointY;
	}

	/**
	 * Returns the array itself, so changes made by a caller show in this object.
	 */
	public String[] getGroupIDs() {
		return GroupIDs;
	}

}
