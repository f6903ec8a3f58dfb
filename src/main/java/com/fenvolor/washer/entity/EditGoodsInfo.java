/*
 * Payload with no getters: its two string fields are set once and read only when the object is
 * serialized.
 */
package com.fenvolor.washer.entity;

/**
 * A changed cart line sent to Cart_Edit; Gson writes it, so the field names are the JSON keys.
 * A count of "0" removes the line.
 */
public class EditGoodsInfo {

	private String GoodsID;
	private String Count;

	public EditGoodsInfo(String goodsID, String count) {
		super();
		GoodsID = goodsID;
		Count = count;
	}

}
