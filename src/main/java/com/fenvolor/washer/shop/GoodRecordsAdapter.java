/*
 * A read-only list adapter for past cart records. Each ShopDetails row shows its name, comment,
 * score, an "x" plus the count, and an image, with no editing or checkbox state. Rows reused from
 * convertView are fully rebound in getView, and append adds a later batch to the end of the list.
 */
package com.fenvolor.washer.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopDetails;

import java.util.ArrayList;
import java.util.List;

public class GoodRecordsAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public GoodRecordsAdapter(Context context,List<ShopDetails> datas){
		// A null list becomes an empty one, so append can call addAll without a check.
		if(datas!=null){
			this.datas=datas;
		}else{
			this.datas=new ArrayList<ShopDetails>();
		}
		this.context=context;
		this.mImageLoader=new ImageLoader(context);
	}

	private List<ShopDetails> datas=null;
	/** 适配器上下文 */
	private Context context = null;
	/**
	 * 追加数据源
	 * @param datas
	 */
	public void append(List<ShopDetails> datas) {
		if (datas!=null) {
			this.datas.addAll(datas);
		}
		this.notifyDataSetChanged();
	}

	private ImageLoader mImageLoader;


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		ViewHolder viewHolder = null;
	
		// A recycled row gets every field set again below, so no value from the item it showed
		// before is left on screen.
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_goodrecords, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		final ShopDetails bean = datas.get(position);
		bean.isCanRemove();
		LinearLayout lay_editCount=(LinearLayout)layout.findViewById(R.id.lay_editCount);
		TextView tvName = (TextView) layout.findViewById(R.id.tvName);
		TextView tvComment = (TextView) layout.findViewById(R.id.tvComment);
		TextView tvscore = (TextView) layout.findViewById(R.id.tvscore);
		TextView tvCount = (TextView) layout.findViewById(R.id.tvCount);
		ImageView ivImg=(ImageView) layout.findViewById(R.id.ivImg);
		tvName.setText(bean.getName());
		tvComment.setText(bean.getComment());
		tvscore.setText(bean.getScore());
		// A count of "3" shows as "x3".
		tvCount.setText("x" + bean.getCount());
		// ImageLoader loads the item's image URL into ivImg.
		mImageLoader.DisplayImage(bean.getImage(), ivImg);

					
		viewHolder = new ViewHolder();
		viewHolder.tvName = tvName;
		viewHolder.tvComment= tvComment;
		viewHolder.tvscore = tvscore;
		viewHolder.ivImg=ivImg;
		viewHolder.tvCount=tvCount;
		viewHolder.lay_editCount=lay_editCount;
		layout.setTag(viewHolder);
	
		return layout;
	}
	

	
	/**
	 * 界面复用类
	 */
	public static class ViewHolder {

		public ImageView ivImg = null;
		public TextView tvscore = null;
		public TextView tvComment= null;
		public TextView tvName = null;
		public TextView tvCount = null;
		public TextView tv_edit_Comment =null;
		public LinearLayout lay_editCount =null;
		public Object data = null;
	}

}
