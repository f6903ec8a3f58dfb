/*
 * Base adapter that holds a list, an inflater and one row layout id. getView asks the utility
 * ViewHolder.get for a row built or reused for this layout and position, passes it with the item
 * to the subclass's conver, and returns the holder's view. A null list becomes an empty list;
 * otherwise the caller's list is kept and shared with subclasses as mDates.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvolor.washer.utlis.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter{
	
	protected Context mContext;
	protected List<T> mDates;
	protected LayoutInflater mInflater;
	protected int mLayoutId;
    /**
     * Set only by the four-argument constructor; null otherwise.
     */
    protected String userName;
	public CommonAdapter(Context context,List<T> dates,int layoutId){
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		if(dates==null){
			mDates=new ArrayList<T>();
        }else {
            mDates = dates;
        }
        this.mLayoutId=layoutId;
	}
    public CommonAdapter(Context context,List<T> dates,int layoutId,String userName){
        this.mContext=context;
        this.mInflater = LayoutInflater.from(context);
        if(dates==null){
            mDates=new ArrayList<T>();
        }else {
            mDates = dates;
        }
        this.mLayoutId=layoutId;
        this.userName=userName;
    }
	@Override
	public int getCount() {
		return mDates.size();
	}

	@Override
	public T getItem(int position) {
		
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder=ViewHolder.get(mContext, convertView, parent, mLayoutId, position);

		conver(holder,getItem(position));
		return holder.getmConverView();
	}
	
	/**
	 * Subclasses fill the holder's views for the item here; it runs on every bind, whether the row
	 * is recycled or not.
	 */
	public abstract void conver(ViewHolder holder,T item);

}
