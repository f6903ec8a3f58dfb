/*
 * Carries one voucher definition as sixteen String fields covering identity, kind, value, expiry,
 * flags and usage limits. Flags such as IsMultiple5 and amounts such as FullAmount are text too,
 * so reading them as numbers or yes-no values needs parsing. It can be built empty and filled by
 * setters, or in one call with all sixteen values, and toString prints every field.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or renaming a field changes the
 * computed one.
 */
public class Voucher implements Serializable {

  private String ID;
  private String Name;
  private String Code;
  private String VoucherType;
  private String Value;
  private String ExpiryDate;
  /**
   * Yes-no values kept as strings; an unset voucher holds null here, not false.
   */
  private String IsMultiple5;
  private String IsChange;
  private String RangeType;
  private String UseRange;
  private String Rebate;
  /**
   * These limit amounts and counts are strings; nothing here compares them or checks that they
   * parse.
   */
  private String FullAmount;
  private String ReduceAmount;
  private String FullCount;
  private String ReduceCount;
  private String LowestAmount;

  /**
   * Leaves all sixteen fields null.
   */
  public Voucher() {
	  super();
  }

  /**
   * Sixteen String parameters in field order; because all share one type, swapping two arguments
   * still compiles and stores values in the wrong fields.
   */
  public Voucher(String iD, String name, String code, String voucherType, String value,
      String expiryDate, String isMultiple5, String isChange, String rangeType, String useRange,
      String rebate, String fullAmount, String reduceAmount, String fullCount, String reduceCount,
      String lowestAmount) {
    super();
    ID = iD;
    Name = name;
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

  /**
   * Bean introspection keeps the property name ID for getID, since its first two letters are both
   * capitals.
   */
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

  /**
   * Doubled prefix: introspection reports this property as isMultiple5.
   */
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

  public String getLowestAmount() {
    return LowestAmount;
  }

  public void setLowestAmount(String lowestAmount) {
    LowestAmount = lowestAmount;
  }

  /**
   * Joins every field in declaration order; a null field prints as the text null, so an empty
   * voucher gives Voucher [ID=null, Name=null, ... LowestAmount=null].
   */
  @Override
  public String toString() {
    return "Voucher [ID=" + ID + ", Name=" + Name + ", Code=" + Code + ", VoucherType="
        + VoucherType + ", Value=" + Value + ", ExpiryDate=" + ExpiryDate + ", IsMultiple5="
        + IsMultiple5 + ", IsChange=" + IsChange + ", RangeType=" + RangeType + ", UseRange="
        + UseRange + ", Rebate=" + Rebate + ", FullAmount=" + FullAmount + ", ReduceAmount="
        + ReduceAmount + ", FullCount=" + FullCount + ", ReduceCount=" + ReduceCount
        + ", LowestAmount=" + LowestAmount + "]";
  }

}
