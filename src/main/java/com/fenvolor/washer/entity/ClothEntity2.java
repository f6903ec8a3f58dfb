/*
 * Mutable value object for a garment type: Gson can create it through the no-argument constructor,
 * and local code can build it with all three values.
 */
package com.fenvolor.washer.entity;

/**
 * A garment type with its picture (ClothType_GetAll), also cached in the local clothes_info
 * table. Gson fills it, so the field names are the JSON keys; Photo comes as an array of bytes.
 */
public class ClothEntity2 {

	private String Name;
	/**
	 * Raw picture bytes, unlike ClothEntity3, whose Photo is a URL.
	 */
	private byte[] Photo;
	private String Price;

	public ClothEntity2() {
		super();
	}

	public ClothEntity2(String name, byte[] photo, String price) {
		super();
		Name = name;
		Photo = photo;
		Price = price;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public byte[] getPhoto() {
		return Photo;
	}

	public void setPhoto(byte[] photo) {
		Photo = photo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

}
