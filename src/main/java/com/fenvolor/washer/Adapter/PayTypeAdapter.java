/*
 * Lists payment types with a check box and a discount label. The label shows rebate×10 followed by
 * "折优惠", shows "更多优惠", or is hidden. Only one type can be chosen: reSetData unchecks the others,
 * and SetPos_Rebate also checks the chosen item and stores its rebate before unchecking the rest,
 * then redraws. The list given to the constructor is kept and refreshed in place.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.PayType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<PayType> datas = null;        
	/*
	 * 使用支付类型列表初始化
	 */
	public PayTypeAdapter(Context context,List<PayType> datas) {	
		if (datas != null) {
			this.datas = datas;
			System.out.println("datas.sixe()："+datas.size());
		} 
		else {
			this.datas = new ArrayList<PayType>();
		}
		this.context = context;
	}
	/*
	 * 取消其他类型的选中
	 */
	public void reSetData(int pos) {
		for (PayType t : datas) {
			if (t != ((PayType) getItem(pos))) {
				t.setChecked(false);
			}
		}
		notifyDataSetChanged();
	}
	
	/*
	 * 选中该类型并设置折扣，取消其他类型的选中
	 */
	public void SetPos_Rebate(int pos,String mRebate) {
		// pos must be in range, or get throws IndexOutOfBoundsException before anything changes.
		datas.get(pos).setChecked(true);
		datas.get(pos).setRebate(mRebate);
		for (PayType t : datas) {
			if (t != ((PayType) getItem(pos))) {
				t.setChecked(false);
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 强制传入数据
	 */
	public void refresh(List<PayType> datas) {
		this.datas.clear();
		if (datas != null) {
			this.datas.addAll(datas);
		}
		notifyDataSetChanged();
	}
	/*
	 * 获得列表条数
	 */
	public int getCount() {
		return datas.size();
	}

	/*
	 * 获得指定位置的数据
	 */
	public Object getItem(int position) {
		return datas.get(position);
	}
	/*
	 * 获得指定位置的ID
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 获得视图方法 传入界面列表适配器 转化成视图
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_paytype, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.typeImage);
			holder.comment=(TextView)convertView.findViewById(R.id.tv_comment);
			holder.typeName =(TextView) convertView.findViewById(R.id.typeName);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.cbCheck= (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayType t = (PayType) getItem(position);
		holder.img.setBackgroundResource(t.getImg());
		holder.typeName.setText(t.getTypeName());
		holder.comment.setText(t.getComment());
		holder.cbCheck.setChecked(t.isChecked());
		System.out.println("typeName" + t.getTypeName());
		System.out.println("comment" + t.getComment());

		// Made visible first because a recycled row may have been hidden by the last branch.
		holder.tv_zhekou.setVisibility(View.VISIBLE);
		// A rebate other than "1" is read as a fraction of full price, and multiplying by 10 gives
		// the discount number used in Chinese pricing. So "0.85" shows "8.5折优惠" and "0.9" shows
		// "9折优惠". The rebate must not be null and must parse as a number.
		if (!t.getRebate().equals("1")) {
			Double p = Double.parseDouble(t.getRebate()) * 10;
			DecimalFormat df = new DecimalFormat("0.##");
			holder.tv_zhekou.setText(df.format(p) + "折优惠");
		} else if (t.getCode().equals("7")) {
			if (t.getCode().equals("7")&&!t.getRebate().equals("1")&&t.isChecked()) {
			    Double p = Double.parseDouble(t.getRebate()) * 10;
				DecimalFormat df = new DecimalFormat("0.##");
			    holder.tv_zhekou.setText(df.format(p) + "折优惠");
		   } else {
				holder.tv_zhekou.setText("更多优惠");
		   }
		}else{
		       holder.tv_zhekou.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		
		private TextView comment;//描述
		private TextView tv_zhekou;// 折扣
		private ImageView img;	       //类型图标
		private TextView typeName;	  //类型名称
		
		private CheckBox cbCheck;		 // 类型复选框
	}
}
