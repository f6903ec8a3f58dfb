/*
 * Read-only garment entry set once by its constructor; the price is kept as text.
 */
package com.fenvolor.washer.entity;

/**
 * A garment with its price at a shop (Cloth_GetAll3, Cloth_GetAll4). Photo is the URL of its
 * picture. Gson fills it, so the field names are the JSON keys.
 */
public class ClothEntity3 {

	private String Name;
	private String Photo;
	private String Price;

	public ClothEntity3(String name, String photo, String price) {
		super();
		Name = name;
		Photo = photo;
		Price = price;
	}

	public String getName() {
		return Name;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getPrice() {
		return Price;
	}

}
