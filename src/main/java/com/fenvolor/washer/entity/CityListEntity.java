/*
 * Wraps one city name string, given to the constructor or set later; the no-argument form leaves
 * it null.
 */
package com.fenvolor.washer.entity;

public class CityListEntity {
	String city_name;

	public CityListEntity(String city_name){
		this.city_name = city_name;
	}
	public CityListEntity(){
	}
	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	
}
