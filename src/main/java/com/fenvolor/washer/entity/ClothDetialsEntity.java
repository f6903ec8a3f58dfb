/*
 * Holds one garment line as strings: type, name, color, remark, state and price. Unlike several
 * sibling entities, it is not Serializable.
 */
package com.fenvolor.washer.entity;

public class ClothDetialsEntity {
	private String ClothType; // 衣服类型
	private String ClothName; // 衣服名称
	private String ClothColor; // 衣服颜色
	private String Remark; // 衣服备注
	private String ClothState;// 订单状态
	/**
	 * Price is a string like the other fields, so totals need parsing first.
	 */
	private String Price;

	public ClothDetialsEntity() {
		super();
	}
	

	/**
	 * The last parameter, mPrice, feeds Price; the other five follow field order.
	 */
	public ClothDetialsEntity(String clothType, String clothName,
			String clothColor, String remark, String clothState, String mPrice) {
		super();
		ClothType = clothType;
		ClothName = clothName;
		ClothColor = clothColor;
		Remark = remark;
		ClothState = clothState;
		Price = mPrice;
	}


	public String getPrice() {
		return Price;
	}


	public void setPrice(String price) {
		Price = price;
	}


	public String getClothType() {
		return ClothType;
	}

	public void setClothType(String clothType) {
		ClothType = clothType;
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
