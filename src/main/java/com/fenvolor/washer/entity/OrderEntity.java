/*
 * Records one laundry order across its stages: drop-off, cancellation, start of washing, end of
 * washing, output, a back step and an own back step, where most stages pair a boolean flag with a
 * date string and an operator code. Counts, prices and money amounts are all strings. Each setter
 * changes one field only, so setting a flag leaves its date untouched and the two can disagree. It
 * can be built empty and filled by setters, or with all fields in one call.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape and
 * adding, removing or renaming a field changes it.
 */
public class OrderEntity implements Serializable {

	/**
	 * 订单Id
	 */
	private String InputID;
	/**
	 * 送衣者 姓名
	 */
	private String SiteName;
	/**
	 * 订单流水号
	 */
	private String Code;
	/**
	 * 投递数量
	 */
	private String InputCount;
	/**
	 * 投递时间
	 */
	private String InputDate;
	/**
	 * 是否退衣
	 */
	private boolean IsCancel;
	/**
	 * 退衣时间
	 */
	private String CancelDate;

	/**
	 * 是否开始洗涤
	 */
	private boolean IsWashing;
	/**
	 * 洗涤开始时间
	 */
	private String WashingDate;
	/**
	 * 执行开始洗衣的操作员
	 */
	private String WashingUserCode;
	/**
	 * 左衣
	 */
	private boolean isBack;

	/**
	 * 左衣操作员ID
	 */
	private String BackputID;
	/**
	 * 左衣数量
	 */
	private String BackCount;
	/**
	 * 金额
	 */
	private String Price;
	/**
	 * 洗涤结束时间
	 */
	private String WashedDate;
	/**
	 * 执行结束洗衣的操作员
	 */
	private String WashedUserCode;
	/**
	 * 是否洗涤完成输出
	 */
	private boolean IsOutput;

	/**
	 * 洗涤完成输出时间
	 */
	private String OutputDate;
	/**
	 * 本人金额
	 */
	private String Own_Money;

	/**
	 * 送衣员金额
	 */

	private String Disc_Money;
	/**
	 * 是否是本人左衣
	 */
	private boolean IsBackOwn;

	/**
	 * 本人左衣时间
	 */
	private String BackOwnDate;
	/**
	 * 本人左衣操作者
	 */
	private String BackOwnUserCode;
	/**
	 * 是否是当前订单
	 */
	private boolean isCurrentItems;
	/**
	 * 辅助字段：状态分类显示
	 */
	private String statetip;

	/**
	 * Returns the state grouping helper text; nothing in this class derives it from the flags, so
	 * it changes only through setStatetip or the full constructor.
	 */
	public String getStatetip() {
		return statetip;
	}

	public void setStatetip(String statetip) {
		this.statetip = statetip;
	}

	/**
	 * For the boolean field isCurrentItems, JavaBeans introspection drops the is prefix and
	 * reports a property named currentItems.
	 */
	public boolean isCurrentItems() {
		return isCurrentItems;
	}

	public void setCurrentItems(boolean isCurrentItems) {
		this.isCurrentItems = isCurrentItems;
	}

	public String getInputID() {
		return InputID;
	}

	public void setInputID(String inputID) {
		InputID = inputID;
	}

	public String getSiteName() {
		return SiteName;
	}

	public void setSiteName(String siteName) {
		SiteName = siteName;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getInputCount() {
		return InputCount;
	}

	public void setInputCount(String inputCount) {
		InputCount = inputCount;
	}

	public String getInputDate() {
		return InputDate;
	}

	public void setInputDate(String inputDate) {
		InputDate = inputDate;
	}

	/**
	 * The field is named IsCancel, so the boolean getter gets a doubled prefix, isIsCancel, and
	 * introspection maps it to a property called isCancel.
	 */
	public boolean isIsCancel() {
		return IsCancel;
	}

	public void setIsCancel(boolean isCancel) {
		IsCancel = isCancel;
	}

	public String getCancelDate() {
		return CancelDate;
	}

	public void setCancelDate(String cancelDate) {
		CancelDate = cancelDate;
	}

	/**
	 * Same doubled-prefix pattern as isIsCancel; the bean property is isWashing.
	 */
	public boolean isIsWashing() {
		return IsWashing;
	}

	public void setIsWashing(boolean isWashing) {
		IsWashing = isWashing;
	}

	public String getWashingDate() {
		return WashingDate;
	}

	public void setWashingDate(String washingDate) {
		WashingDate = washingDate;
	}

	public String getWashingUserCode() {
		return WashingUserCode;
	}

	public void setWashingUserCode(String washingUserCode) {
		WashingUserCode = washingUserCode;
	}

	/**
	 * Unlike the other flags, this field starts lowercase, so its accessors are isBack and setBack
	 * and the bean property is back.
	 */
	public boolean isBack() {
		return isBack;
	}

	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

	public String getBackputID() {
		return BackputID;
	}

	public void setBackputID(String backputID) {
		BackputID = backputID;
	}

	public String getBackCount() {
		return BackCount;
	}

	public void setBackCount(String backCount) {
		BackCount = backCount;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getWashedDate() {
		return WashedDate;
	}

	public void setWashedDate(String washedDate) {
		WashedDate = washedDate;
	}

	public String getWashedUserCode() {
		return WashedUserCode;
	}

	public void setWashedUserCode(String washedUserCode) {
		WashedUserCode = washedUserCode;
	}

	/**
	 * Doubled prefix again; the bean property is isOutput.
	 */
	public boolean isIsOutput() {
		return IsOutput;
	}

	public void setIsOutput(boolean isOutput) {
		IsOutput = isOutput;
	}

	public String getOutputDate() {
		return OutputDate;
	}

	public void setOutputDate(String outputDate) {
		OutputDate = outputDate;
	}

	/**
	 * Own_Money, Disc_Money and Price are separate strings; nothing here checks how they relate.
	 */
	public String getOwn_Money() {
		return Own_Money;
	}

	public void setOwn_Money(String own_Money) {
		Own_Money = own_Money;
	}

	public String getDisc_Money() {
		return Disc_Money;
	}

	public void setDisc_Money(String disc_Money) {
		Disc_Money = disc_Money;
	}

	/**
	 * Doubled prefix again; the bean property is isBackOwn.
	 */
	public boolean isIsBackOwn() {
		return IsBackOwn;
	}

	public void setIsBackOwn(boolean isBackOwn) {
		IsBackOwn = isBackOwn;
	}

	public String getBackOwnDate() {
		return BackOwnDate;
	}

	public void setBackOwnDate(String backOwnDate) {
		BackOwnDate = backOwnDate;
	}

	public String getBackOwnUserCode() {
		return BackOwnUserCode;
	}

	public void setBackOwnUserCode(String backOwnUserCode) {
		BackOwnUserCode = backOwnUserCode;
	}

	/**
	 * Takes all 25 fields in declaration order. Many neighbouring parameters share String or
	 * boolean type, so swapping two of them still compiles and stores values in the wrong fields.
	 */
	public OrderEntity(String inputID, String siteName, String code, String inputCount, String inputDate,
			boolean isCancel, String cancelDate, boolean isWashing, String washingDate, String washingUserCode,
			boolean isBack, String backputID, String backCount, String price, String washedDate, String washedUserCode,
			boolean isOutput, String outputDate, String own_Money, String disc_Money, boolean isBackOwn,
			String backOwnDate, String backOwnUserCode, boolean isCurrentItems, String statetip) {
		super();
		InputID = inputID;
		SiteName = siteName;
		Code = code;
		InputCount = inputCount;
		InputDate = inputDate;
		IsCancel = isCancel;
		CancelDate = cancelDate;
		IsWashing = isWashing;
		WashingDate = washingDate;
		WashingUserCode = washingUserCode;
		// this. is needed here and for isCurrentItems and statetip because those parameters have
		// exactly the field names; the capitalised fields differ from their lowercase parameters
		// and need no qualifier.
		this.isBack = isBack;
		BackputID = backputID;
		BackCount = backCount;
		Price = price;
		WashedDate = washedDate;
		WashedUserCode = washedUserCode;
		IsOutput = isOutput;
		OutputDate = outputDate;
		Own_Money = own_Money;
		Disc_Money = disc_Money;
		IsBackOwn = isBackOwn;
		BackOwnDate = backOwnDate;
		BackOwnUserCode = backOwnUserCode;
		this.isCurrentItems = isCurrentItems;
		this.statetip = statetip;
	}

	/**
	 * Leaves every String null and all six booleans false, so a fresh order reads as not
	 * cancelled, not washing and not output until setters run.
	 */
	public OrderEntity() {
	}

}
