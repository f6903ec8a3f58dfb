/*
 * Serializable item that repeats every string field of Goods and adds the voucher contents as
 * fifteen more string fields. Goods keeps its voucher in a transient JSONObject, so a serialized
 * Goods loses it; here each voucher value is an ordinary field and survives serialization. All
 * values are strings, so counts, amounts, dates and flags need parsing by whoever reads them.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class GoodsFalse implements Serializable{

	private String ID;// "ID" : "string", //物品ID
	private String Name;// "Name" : "string", //物品名称
	private String Image;// "Image" : "string", //图片地址
	private String Comment;// "Comment" : "string", //备注
	private String Score;// "Score" : string //兑换积分
	private String Count;//物品数量
	private String LimitCount;//此物品的机器购买数量限制
	/**
	 * The eight fields above mirror Goods one for one, with the same names and order.
	 */
	private String IsActual;//此物品是否是实物
	//下面是Voucher值
	private String VName;
	private String Code;
	private String VoucherType;
	/**
	 * Value, ExpiryDate and Rebate share names with fields in other entities, but here they belong
	 * to the voucher.
	 */
	private String Value;
	private String ExpiryDate;
	private String IsMultiple5;
	private String IsChange;
	private String RangeType;
	private String UseRange;
	private String Rebate;
	/**
	 * These amount and count fields are stored as given, with no check that they are numeric or
	 * consistent with each other.
	 */
	private String FullAmount;
	private String ReduceAmount;
	private String FullCount;
	private String ReduceCount;
	private String LowestAmount;
	
	/**
	 * Leaves all fields null, to be filled through the setters.
	 */
	public GoodsFalse() {
		super();
	}
	/**
	 * Takes all twenty-three fields positionally in declaration order: the eight item values, then
	 * the fifteen voucher values. Every parameter is a String, so a shifted or swapped argument
	 * compiles and lands in the wrong field; keep the parameter list matched to the field list
	 * when adding a value.
	 */
	public GoodsFalse(String iD, String name, String image, String comment,
			String score, String count, String limitCount, String isActual,
			String vName, String code, String voucherType, String value,
			String expiryDate, String isMultiple5, String isChange,
			String rangeType, String useRange, String rebate,
			String fullAmount, String reduceAmount, String fullCount,
			String reduceCount, String lowestAmount) {
		super();
		ID = iD;
		Name = name;
		Image = image;
		Comment = comment;
		Score = score;
		Count = count;
		LimitCount = limitCount;
		IsActual = isActual;
		VName = vName;
		Code = code;
		VoucherType = voucherType;
		Value = value;
		ExpiryDate = expiryDate;
		IsMultiple5 = isMultiple5;
		IsChange = isChange;
		RangeType = rangeType;
		UseRange = useRange;
		Rebate = rebate;
		FullAmount = fullAmount;
		ReduceAmount = reduceAmount;
		FullCount = fullCount;
		ReduceCount = reduceCount;
		LowestAmount = lowestAmount;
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
	/**
	 * The voucher accessors follow the field order and do no checking; a getter returns null for a
	 * field never set.
	 */
	public String getVName() {
		return VName;
	}
	public void setVName(String vName) {
		VName = vName;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getVoucherType() {
		return VoucherType;
	}
	public void setVoucherType(String voucherType) {
		VoucherType = voucherType;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getIsMultiple5() {
		return IsMultiple5;
	}
	public void setIsMultiple5(String isMultiple5) {
		IsMultiple5 = isMultiple5;
	}
	public String getIsChange() {
		return IsChange;
	}
	public void setIsChange(String isChange) {
		IsChange = isChange;
	}
	public String getRangeType() {
		return RangeType;
	}
	public void setRangeType(String rangeType) {
		RangeType = rangeType;
	}
	public String getUseRange() {
		return UseRange;
	}
	public void setUseRange(String useRange) {
		UseRange = useRange;
	}
	public String getRebate() {
		return Rebate;
	}
	public void setRebate(String rebate) {
		Rebate = rebate;
	}
	public String getFullAmount() {
		return FullAmount;
	}
	public void setFullAmount(String fullAmount) {
		FullAmount = fullAmount;
	}
	public String getReduceAmount() {
		return ReduceAmount;
	}
	public void setReduceAmount(String reduceAmount) {
		ReduceAmount = reduceAmount;
	}
	public String getFullCount() {
		return FullCount;
	}
	public void setFullCount(String fullCount) {
		FullCount = fullCount;
	}
	public String getReduceCount() {
		return ReduceCount;
	}
	public void setReduceCount(String reduceCount) {
		ReduceCount = reduceCount;
	}
	/**
	 * Last accessor pair; a new voucher field needs a field, a constructor parameter in the
	 * matching position and its own getter and setter.
	 */
	public String getLowestAmount() {
		return LowestAmount;
	}
	public void setLowestAmount(String lowestAmount) {
		LowestAmount = lowestAmount;
	}
	
	
	



	
	

}
