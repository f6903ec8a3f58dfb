// Stand-in for the Baidu Location SDK's LocationClientOption: the options LocationClient honours here
// are the address flag and the repeat interval; positions are always bd09ll.
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;
	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/**
	 * Ignored here; in the SDK this switches GPS use.
	 */
	public void setOpenGps(boolean openGps) {
	}

	/** Interval between fixes in ms; below 1000 a started client locates once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
