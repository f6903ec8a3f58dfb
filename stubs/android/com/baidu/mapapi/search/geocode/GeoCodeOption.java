// Stand-in for the Baidu Search SDK's GeoCodeOption: the address to find (the city makes no difference here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String address;

	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
