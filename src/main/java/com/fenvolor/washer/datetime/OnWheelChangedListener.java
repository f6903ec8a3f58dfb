/*
 * Callback fired when a wheel's value changes from old to new.
 */
package com.fenvolor.washer.datetime;

/**
 * 滚轮变换监听器
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
