package com.fenvolor.washer.datetime;

/**
 * 滚轮适配器界面
 */
public interface WheelAdapter {

    /**
     * 获取项目多少
     * @return 多少的项目数
     */
    public int getItemsCount();

    /**
     * 获取滚轮项
     * @param index 项目索引
     * @return 项目的文本表示。恩 如果项目为空，空字符串，则返回null。
     */
    public String getItem(int index);

    /**
     * 获取最大的项目长度
     * @return 项目的最大长度
     */
    public int getMaximumLength();
}
