/*
 * Lists the payment records of one order as paylistview_item rows showing the pay type label and
 * the amount in yuan. refresh and clear change the held list in place and then redraw. The time
 * field is always left blank.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.PayRecords;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPayAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<PayRecords> datas = null;        
	/*使用支付记录初始化列表*/
	public OrderDetailPayAdapter(Context context,List<PayRecords> datas) {
		
		if (datas != null) {
			this.datas = datas;
			System.out.println("datas.sixe()："+datas.size());
		
		} else {
			this.datas = new ArrayList<PayRecords>();
		}
		this.context = context;

	}

	 /*
	 * 强制传入数据 
	 */
	public void refresh(List<PayRecords> datas) {
		// This clears the same list the constructor stored, so the caller's list is emptied too
		// before the new records are added. A null argument leaves the adapter empty.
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

	public Object getItem(int position) {
		return datas.get(position);
	}
 
	public long getItemId(int position) {
		return position;
	}
	/*清空数据 
	 */
	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}
	/*
	 * 获得视图方法 传入界面列表适配器 转化成视图
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.paylistview_item, null);
			holder = new ViewHolder();
			holder.typeName = (TextView) convertView.findViewById(R.id.pay_type);
			holder.money = (TextView) convertView.findViewById(R.id.pay_money);
			holder.time = (TextView) convertView.findViewById(R.id.pay_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PayRecords payRecords = datas.get(position);
		// Type "6" gets the red-packet label. Any other type shows its raw value followed by a
		// colon, so "3" becomes "3:". The pay type must not be null.
		if(payRecords.getPayType().equals("6")){
			holder.typeName.setText("红包支付:");
		}else{
		   holder.typeName.setText(payRecords.getPayType() + ":");
		}
		holder.money.setText(payRecords.getMoney() + "元");
		// Cleared on each bind so a recycled row never shows leftover text.
		holder.time.setText("");
		return convertView;
	}

	class ViewHolder {

		private TextView typeName;	  //类型名称
		private TextView money;     //金额  
		private TextView time;     //时间 
	
	}
}
