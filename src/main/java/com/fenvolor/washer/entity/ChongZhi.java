/*
 * Serializable holder for one recharge option: identifier, name, face value, value, rebate, valid
 * months and free money as strings, plus a boolean selection flag. Amounts stay strings, so any
 * arithmetic needs parsing first.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class ChongZhi implements Serializable {

	private String ID;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	private String Name;
	private String FaceValue;
	private String Value;
	private String Rebate;
	private String ValidMonths;
	private String FreeMoney;
	/**
	 * The only non-string field; it is false after the no-argument constructor until setIsCheck
	 * changes it.
	 */
	private boolean IsCheck;
	

	/**
	 * Arguments are positional and all but isCheck are strings, so a swapped pair still compiles.
	 */
	public ChongZhi(String iD, String name, String faceValue, String value,
			String rebate, String validMonths, String freeMoney,
			boolean isCheck) {
		super();
		ID = iD;
		Name = name;
		FaceValue = faceValue;
		Value = value;
		Rebate = rebate;
		ValidMonths = validMonths;
		FreeMoney = freeMoney;
		IsCheck = isCheck;
	}
	/**
	 * Follows the JavaBeans boolean getter form, is plus the property name IsCheck.
	 */
	public boolean isIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(boolean isCheck) {
		IsCheck = isCheck;
	}
	public ChongZhi() {
		super();
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFaceValue() {
		return FaceValue;
	}
	public void setFaceValue(String faceValue) {
		FaceValue = faceValue;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getRebate() {
		return Rebate;
	}
	public void setRebate(String rebate) {
		Rebate = rebate;
	}
	public String getValidMonths() {
		return ValidMonths;
	}
	public void setValidMonths(String validMonths) {
		ValidMonths = validMonths;
	}
	public String getFreeMoney() {
		return FreeMoney;
	}
	public void setFreeMoney(String freeMoney) {
		FreeMoney = freeMoney;
	}
	@Override
	public String toString() {
		// Leaves out ID, so two options with equal contents but different IDs print the same.
		return "ChongZhi [IsCheck=" + IsCheck + ", Name=" + Name
				+ ", FaceValue=" + FaceValue + ", Value=" + Value + ", Rebate="
				+ Rebate + ", ValidMonths=" + ValidMonths + ", FreeMoney="
				+ FreeMoney + "]";
	}	
	
	

	
}
