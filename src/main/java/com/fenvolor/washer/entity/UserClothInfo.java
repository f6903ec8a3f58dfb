/*
 * Describes one garment: name, color, unit price, remark and the form it is returned in, all as
 * strings with no checks.
 */
package com.fenvolor.washer.entity;

public class UserClothInfo {

	// 衣服名字
	private String ClothName;
	// 衣服颜色
	private String ClothColor;
	// 衣服单价
	private String Price;
	// 衣服备注
	private String Remark;
	// 衣服退衣形式
	private String ClothState;
	public UserClothInfo() {
		super();
	}

	/**
	 * The last parameter is named ClothState, the same as the field, so this. is needed for that
	 * assignment; the other parameters start lowercase and need none.
	 */
	public UserClothInfo(String clothName, String clothColor, String price, String remark, String ClothState) {
		super();
		ClothName = clothName;
		ClothColor = clothColor;
		Price = price;
		Remark = remark;
		this.ClothState = ClothState;
	}

	public String getClothName() {
		return ClothName;
	}

	public void setClothName(String clothName) {
		ClothName = clothName;
	}

	public String getClothColor() {
		return ClothColor;
	}

	public void setClothColor(String clothColor) {
		ClothColor = clothColor;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getClothState() {
		return ClothState;
	}

	public void setClothState(String clothState) {
		ClothState = clothState;
	}

}
