/*
 * Backs a list view with UserAddressList entries, each row showing only the entry's name. The
 * constructor keeps the caller's list itself, or an empty one when given null. removeItem and
 * clear change that same list and then call notifyDataSetChanged so the view redraws.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserAddressList;

import java.util.ArrayList;
import java.util.List;

public class BaiduAddressListAdapter extends BaseAdapter {
	private Context context;
	private List<UserAddressList> mUserinfo;
	private LayoutInflater inflater;

    public BaiduAddressListAdapter() {
    }

    public BaiduAddressListAdapter(Context context,List<UserAddressList> userinfo) {
		this.context = context;
		if(userinfo!=null){
			this.mUserinfo = userinfo;
		}else{
			this.mUserinfo = new ArrayList<UserAddressList>();
		}
		inflater = LayoutInflater.from(context);
        new Thread(){
            @Override
            public void run() {
            }
        }.start();
	}

	/**
	 * pos must lie in 0 to getCount()-1, or List.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int pos) {
		mUserinfo.remove(pos);
		notifyDataSetChanged();
	}
	public void clear(){
		mUserinfo.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mUserinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder as tag, so only a new row is inflated and
		// searched for its text view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.baidu_address_item,null);
			holder.content = (TextView) convertView.findViewById(R.id.fnt_address_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressList listname = (UserAddressList) getItem(position);
		holder.content.setText(listname.getName());
		return convertView;
	}

	class ViewHolder {
		TextView content;
	}


}
