/*
 * Binds each UserAddressList item to an address row through CommonAdapter's conver hook. The
 * source string decides whether the edit line and icon show, and the user name shown on every row
 * comes from the value passed to the superclass. Clear and appendData change the list given to the
 * constructor and then redraw. resetIcon turns on the check flag for exactly one item, and conver
 * reads that flag to pick the tip and marker image.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends CommonAdapter<UserAddressList> {
	private String source;
	private List<UserAddressList> Data;
	public AddressListAdapter(Context context, List<UserAddressList> dates,
			int layoutId, String userName, String source) {
		super(context, dates, layoutId,userName);
		this.source=source;
		Data = dates;
	}

	@Override
	public void conver(ViewHolder holder, UserAddressList listname) {
		View line=holder.getView(R.id.right_line);
		ImageView ic=(ImageView)holder.getView(R.id.edit_right);
		// source must be non-null. Only the exact value "tianjia" hides the edit line and icon,
		// and any other value shows them again, which also resets a recycled row.
		if(source.equals("tianjia")){
			line.setVisibility(View.GONE);
			ic.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
			ic.setVisibility(View.VISIBLE);
			}
		holder.setText(R.id.fnt_address_text, listname.getName());
		// userName must be non-null. An 11-character name keeps chars 0–2 and 7–10, so
		// "13812345678" becomes "138" + "****" + "5678" = "138****5678". Names of any other length
		// are shown unchanged.
		if(userName.length()==11){
			String str1=userName.substring(0,3);
			String str2=userName.substring(7,11);
			String str=str1+"****"+str2;
		holder.setText(R.id.address_username_item, str);
		}else{
		holder.setText(R.id.address_username_item, userName);
		}
		TextView tip=(TextView)holder.getView(R.id.address_item_tip);
		ImageView icon=(ImageView)holder.getView(R.id.fnt_address_img);
		// A checked item shows the tip and the address_dian1 marker. An unchecked one hides the
		// tip and uses address_dian2.
		if(listname.isCheck()){
			tip.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.address_dian1);
		}else{
			tip.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.address_dian2);
		}
		
	};
	/**
	 * Data is the same list object passed to the constructor, so the caller's list is emptied too.
	 */
	public void Clear() {
		Data.clear();
		this.notifyDataSetChanged();
	}
	/**
	 * Appends to the list held since construction and redraws.
	 */
	public void appendData(List<UserAddressList> UserAddressList) {
		if (Data != null) {
			Data.addAll(UserAddressList);
		} else {
			Data = new ArrayList<UserAddressList>();
		}
		this.notifyDataSetChanged();
	}
	/**
	 * 修改check选中
	 * @param pos 选中的位置
	 */
	public void resetIcon(int pos) {
		// The match is by reference with getItem(pos), so only that instance is checked and all
		// others are cleared. pos must be a valid position for getItem.
		for(UserAddressList f:mDates){
			if(f!=getItem(pos)){
				f.setCheck(false);
			}else{
				f.setCheck(true);
			}
		}
		this.notifyDataSetChanged();
	}
	

}
