/*
 * Pair of a category label and a star count, set once by the constructor and read only when
 * serialized.
 */
package com.fenvolor.washer.entity;

/**
 * One rating of an order: the rated category (its label) and 0 to 5 stars. Gson writes it inside
 * UserAppraise for Order_Appraise, so the field names are the JSON keys.
 */
public class UserPingjia {

	private String Type;
	private int Rating;

	public UserPingjia(String type, int rating) {
		super();
		Type = type;
		Rating = rating;
	}

}
