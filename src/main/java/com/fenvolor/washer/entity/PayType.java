/*
 * Row model for the pay-type lists. No constructor or setter here sets Code, TypeName, Comment or
 * img, so they keep whatever the object was filled with; only Rebate can be replaced and checked
 * toggled when the user picks a row.
 */
package com.fenvolor.washer.entity;

/**
 * A way to pay, as the pay-type lists show it. Code, TypeName, Comment and Rebate are the server's
 * keys (Rebate "1" means no discount, else a factor such as "0.8"); img is the drawable shown for
 * the type and checked marks the chosen row.
 */
public class PayType {

	private String Code;
	private String TypeName;
	private String Comment;
	private String Rebate;
	private int img;
	private boolean checked;

	public String getCode() {
		return Code;
	}

	public String getTypeName() {
		return TypeName;
	}

	public String getComment() {
		return Comment;
	}

	public String getRebate() {
		return Rebate;
	}

	public void setRebate(String rebate) {
		Rebate = rebate;
	}

	public int getImg() {
		return img;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
