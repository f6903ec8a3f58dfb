// Stand-in for the Baidu Location SDK's BDLocation: one fix, its position and (when asked for) its address.
package com.baidu.location;

/**
 * Holds one fix whose position and address parts are set only through its package-private
 * constructor, unlike the SDK's BDLocation, which also has public setters such as setLatitude.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String country;
	private final String province;
	private final String city;
	private final String district;
	private final String street;

	BDLocation(double latitude, double longitude, String country, String province, String city,
			String district, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	/** The whole address, country first ("中国北京市东城区东长安街"); a province named like its city is given once. */
	public String getAddrStr() {
		if (city == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(country);
		if (province != null && !province.equals(city)) {
			sb.append(province);
		}
		sb.append(city);
		if (district != null) {
			sb.append(district);
		}
		if (street != null) {
			sb.append(street);
		}
		return sb.toString();
	}

	/** No building is known for a fix here. */
	public String getBuildingName() {
		return null;
	}

	/** No description ("在…附近") is made for a fix here. */
	public String getLocationDescribe() {
		return null;
	}
}
