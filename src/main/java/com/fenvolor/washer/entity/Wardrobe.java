/*
 * Holds one wardrobe item, set through the constructor or setters: its type, name, colour and wash
 * count as text, and a photo as raw bytes.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class Wardrobe implements Serializable {

	private String ClothType;
	private String ClothName;
	private String ClothColor;
	private String WashedCount;
	private byte[] Photo;

	public Wardrobe(String ClothType, String ClothName, String ClothColor,
			String WashedCount, byte[] Photo) {
		this.ClothType = ClothType;
		this.ClothName = ClothName;
		this.ClothColor = ClothColor;
		this.WashedCount = WashedCount;
		// The array is stored by reference, not copied, so later changes to the caller's array
		// also show up here and through getPhoto.
		this.Photo = Photo;
	}

	/**
	 * Leaves every field null, including Photo.
	 */
	public Wardrobe() {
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

	public String getWashedCount() {
		return WashedCount;
	}

	public void setWashedCount(String washedCount) {
		WashedCount = washedCount;
	}

	public byte[] getPhoto() {
		return Photo;
	}

	public void setPhoto(byte[] photo) {
		Photo = photo;
	}

}
