package com.fenvolor.washer.datetime;

/**
 *滚轮点击Item项监听器
 */
public interface OnWheelClickedListener {
    /**
     * 当Item被点击时调用
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
