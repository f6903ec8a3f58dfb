/*
 * Pair of ints fixed at construction; only the drawable id has a getter.
 */
package com.fenvolor.washer.entity;

/**
 * A picture of the home screen's service strip: its position id and its drawable.
 */
public class ServiceEntivity {

	private int id;
	private int image;

	public ServiceEntivity(int id, int image) {
		super();
		this.id = id;
		this.image = image;
	}

	public int getImage() {
		return image;
	}

}
