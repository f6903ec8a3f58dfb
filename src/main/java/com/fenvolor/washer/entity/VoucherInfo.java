/*
 * Holds one voucher record as plain string fields. The record is filled either by the all-argument
 * constructor or field by field through setters, and read back through matching getters. Nothing
 * here parses or checks a value, so amounts, counts, discounts and dates keep whatever text the
 * caller supplied. Any field that is never set stays null. Because it implements Serializable, a
 * whole voucher can travel as one value, for example as a Bundle or Intent extra.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
@SuppressWarnings("serial")
public class VoucherInfo implements Serializable {
	/**
	 * Every field, including amounts and yes/no flags, is a String, so callers must parse them
	 * before doing arithmetic or comparisons.
	 */
	private String VoucherNo;// 优惠卡号
	private String VoucherType; // 优惠券类型
	private String IsMultiple5;// 抵扣倍数为5
	private String IsChange; // 是否可转赠
	private String RangeType;// 阈值类型
	private String UseRange;// 使用范围
	private String FullAmount;// 满项目金额
	private String ReduceAmount;// 可减金额
	private String FullCount;// 满项目数量
	private String ReduceCount;// 可减项目数量
	private String Rebate;// 折扣
	private String Remain;// 剩余天数
	private String ExpiryDate;// 到期日期
	private String ReleaseType;// 发售类型
	private String ReleaseArea;// 发售地区
	private String ReleaseRange;// 发售范围
	private String LowestAmount;//最低金额要求
	private String IsUsed;//该优惠券是否使用
	/**
	 * Start of the validity period, paired with ExpiryDate; being private, it is set only through
	 * the constructor or setExpiryFrom.
	 */
	private String ExpiryFrom;
	public String getExpiryFrom() {
		return ExpiryFrom;
	}

	public void setExpiryFrom(String expiryFrom) {
		ExpiryFrom = expiryFrom;
	}

	/**
	 * Leaves every field null until the setters fill them in.
	 */
	public VoucherInfo() {
	}

	
	
	public String getLowestAmount() {
		return LowestAmount;
	}

	public void setLowestAmount(String lowestAmount) {
		LowestAmount = lowestAmount;
	}

	/**
	 * Returns the stored text as is; nothing in this class interprets what value means used.
	 */
	public String getIsUsed() {
		return IsUsed;
	}

	public void setIsUsed(String isUsed) {
		IsUsed = isUsed;
	}

	/**
	 * Arguments map to fields by position, so callers must pass them in this exact order; the
	 * first argument, cardNo, becomes VoucherNo.
	 */
	public VoucherInfo(String cardNo, String voucherType,
			String isMultiple5, String isChange, String rangeType,
			String useRange, String fullAmount, String reduceAmount,
			String fullCount, String reduceCount, String rebate, String remain,
			String expiryDate, String releaseType, String releaseArea,
			String releaseRange,String LowestAmount,String IsUsed,String ExpiryFrom) {
		super();
		VoucherNo = cardNo;
		VoucherType = voucherType;
		IsMultiple5 = isMultiple5;
		IsChange = isChange;
		RangeType = rangeType;
		UseRange = useRange;
		FullAmount = fullAmount;
		ReduceAmount = reduceAmount;
		FullCount = fullCount;
		ReduceCount = reduceCount;
		Rebate = rebate;
		Remain = remain;
		ExpiryDate = expiryDate;
		ReleaseType = releaseType;
		ReleaseArea = releaseArea;
		ReleaseRange = releaseRange;
		// These three parameters have exactly the same names as their fields, so this. is
		// required; without it each parameter would be assigned to itself and the field would stay
		// null.
		this.LowestAmount = LowestAmount;
		this.IsUsed = IsUsed;
		this.ExpiryFrom = ExpiryFrom;
	}

	public String getVoucherNo() {
		return VoucherNo;
	}

	/**
	 * The parameter is named cardNo but it sets VoucherNo, the same field the constructor fills
	 * from its own cardNo argument.
	 */
	public void setVoucherNo(String cardNo) {
		VoucherNo = cardNo;
	}

	public String getVoucherType() {
		return VoucherType;
	}

	public void setVoucherType(String voucherType) {
		VoucherType = voucherType;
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

	public String getRebate() {
		return Rebate;
	}

	public void setRebate(String rebate) {
		Rebate = rebate;
	}

	public String getRemain() {
		return Remain;
	}

	public void setRemain(String remain) {
		Remain = remain;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getReleaseType() {
		return ReleaseType;
	}

	public void setReleaseType(String releaseType) {
		ReleaseType = releaseType;
	}

	public String getReleaseArea() {
		return ReleaseArea;
	}

	public void setReleaseArea(String releaseArea) {
		ReleaseArea = releaseArea;
	}

	public String getReleaseRange() {
		return ReleaseRange;
	}

	public void setReleaseRange(String releaseRange) {
		ReleaseRange = releaseRange;
	}

}
