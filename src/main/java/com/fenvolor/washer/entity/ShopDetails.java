/*
 * Value object for a mall cart or record line, built either by Gson or by the full constructor;
 * only canRemove and Count can change afterwards.
 */
package com.fenvolor.washer.entity;

/**
 * One line of the points-mall cart or of a redemption record (Cart_Get, Cart_Record). Gson fills
 * the JSON fields; Score, Count and LimitCount are integer strings. canRemove only marks the row
 * in the cart's edit mode and is not part of the JSON.
 */
public class ShopDetails {

	/**
	 * transient makes Gson leave this flag out both when reading and when writing JSON, so it is
	 * false for every parsed row.
	 */
	private transient boolean canRemove;
	private String GoodsID;
	private String Name;
	private String Image;
	private String Score;
	private String Comment;
	private String Count;
	private String IsActual;
	private String LimitCount;

	public ShopDetails(boolean canRemove, String goodsID, String name, String image,
			String score, String comment, String count, String isActual,
			String limitCount) {
		super();
		this.canRemove = canRemove;
		GoodsID = goodsID;
		Name = name;
		Image = image;
		Score = score;
		Comment = comment;
		Count = count;
		IsActual = isActual;
		LimitCount = limitCount;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public String getGoodsID() {
		return GoodsID;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public String getScore() {
		return Score;
	}

	public String getComment() {
		return Comment;
	}

	public String getCount() {
		return Count;
	}

	/**
	 * Count stays a string, so a changed quantity must be written back as integer text such as
	 * "3".
	 */
	public void setCount(String count) {
		Count = count;
	}

	public String getIsActual() {
		return IsActual;
	}

	public String getLimitCount() {
		return LimitCount;
	}

}
