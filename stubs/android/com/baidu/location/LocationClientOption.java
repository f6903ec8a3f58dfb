// Stand-in for the Baidu Location SDK's LocationClientOption: the options LocationClient honours here
// are the address flag and the repeat interval; positions are always bd09ll.
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	boolean isNeedAddress;
	boolean openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Interval between fixes in ms; below 1000 a started client locates once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
