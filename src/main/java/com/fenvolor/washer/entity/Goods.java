package com.fenvolor.washer.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable item. Counts, limits and scores are strings, and the voucher stays a JSONObject,
 * which is not serializable: the field is transient, so neither a serialized copy (an intent extra)
 * nor Gson fills it.
 */
public class Goods implements Serializable{

	private String ID;// "ID" : "string", //物品ID
	private String Name;// "Name" : "string", //物品名称
	private String Image;// "Image" : "string", //图片地址
	private String Comment;// "Comment" : "string", //备注
	private String Score;// "Score" : string //兑换积分
	private String Count;//物品数量
	private String LimitCount;//此物品的机器购买数量限制
	private String IsActual;//此物品是否是实物
	/**
	 * The voucher is kept as a raw JSONObject. GoodsFalse holds the same values as flat string
	 * fields.
	 */
	private transient JSONObject Voucher;//凭证
	
	
	public Goods() {
		super();
	}
	/**
	 * Nine positional arguments. Only the last one, voucher, is type-checked against the others.
	 */
	public Goods(String iD, String name, String image, String comment,
			String score, String count, String limitCount, String isActual,
			JSONObject voucher) {
		super();
		ID = iD;
		Name = name;
		Image = image;
		Comment = comment;
		Score = score;
		Count = count;
		LimitCount = limitCount;
		IsActual = isActual;
		Voucher = voucher;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getLimitCount() {
		return LimitCount;
	}
	public void setLimitCount(String limitCount) {
		LimitCount = limitCount;
	}
	public String getIsActual() {
		return IsActual;
	}
	public void setIsActual(String isActual) {
		IsActual = isActual;
	}
	public JSONObject getVoucher() {
		return Voucher;
	}
	public void setVoucher(JSONObject voucher) {
		Voucher = voucher;
	}

	
	

}
