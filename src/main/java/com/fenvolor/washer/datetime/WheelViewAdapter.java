package com.fenvolor.washer.datetime;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器界面
 */
public interface WheelViewAdapter {

    /**
     * 获取项目多少
     * @return 多少的项目数
     */
    public int getItemsCount();

    /**
     * 获取滚轮项View
     * @param index 项目索引
     * @param cachedView 缓存项视图或null
     * @param parent 父view group 的视图
     * @return wheel view
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 获取图形显示列表的底部或顶部时
     * Item view
     * @param cachedView 缓存项目视图或null
     * @param parent 父view group 的视图
     * @return item view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 登记数据集观察员的数据改变
     * @param observer 不会为null的观察者注册
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册的观察者
     * @param observer 以前注册的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
