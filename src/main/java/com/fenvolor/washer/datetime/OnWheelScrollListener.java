/*
 * Callbacks a wheel fires when scrolling starts and when it finishes.
 */
package com.fenvolor.washer.datetime;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成时调用
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
