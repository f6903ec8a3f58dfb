/*
 * Shows the user's laundry orders as indent_list_item rows. Each row has a serial number starting
 * at 1, the site, the order code, the garment count, the check-in time, and a status text and
 * icon. clear and appendData change the held list and redraw, so paged loading adds batches to the
 * end. The status is chosen by a fixed priority over the order's flags, and a tip view is shown
 * while statetip is "0".
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class MyordersAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<OrderEntity> list;
	private Context context;

	public MyordersAdapter(Context context, List<OrderEntity> list) {
		this.context = context;
		// The given list is kept itself rather than copied, so clear and appendData also change
		// the caller's list.
		if (list == null)  this.list = new ArrayList<OrderEntity>();
		else  this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void appendData(List<OrderEntity> userinfo) {
		// userinfo must not be null, because addAll would throw.
		list.addAll(userinfo);
		notifyDataSetChanged();
	}
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder = null;
       if (convertView == null) {
	       holder = new ViewHolder();
	       convertView = mInflater.inflate(R.layout.indent_list_item, null);
		   holder.site_name= (TextView)convertView.findViewById(R.id.bdl_indent_list_site_name);
		   holder.state= (TextView)convertView.findViewById(R.id.bdl_indent_list_state_tv);
		   holder.number= (TextView)convertView.findViewById(R.id.bdl_indent_list_number);
		   holder.count= (TextView)convertView.findViewById(R.id.bdl_indent_list_count);
		   holder.pick_up= (TextView)convertView.findViewById(R.id.bdl_indent_list_pick_up);
		   holder.img_state= (ImageView)convertView.findViewById(R.id.bdl_indent_list_state_imag);
		   holder.img= (ImageView)convertView.findViewById(R.id.bdl_indent_list_icon);
		   holder.state_img=(TextView)convertView.findViewById(R.id.state_img);
            holder.num_line =(TextView)convertView.findViewById(R.id.bdl_indent_list_num);
	       convertView.setTag(holder);
        } else {
	       holder = (ViewHolder) convertView.getTag();
         }
           // The number comes from the position, so the first row reads 1 and the numbers shift if
           // rows are removed.
           holder.num_line.setText(String.valueOf((position+1)));
         OrderEntity order =  list.get(position);
           holder.img.setBackgroundResource(R.drawable.make_cabinet);
           holder.site_name.setText(order.getSiteName());
           holder.number.setText("订单编号："+order.getCode());
           holder.count.setText("衣服件数："+order.getInputCount()+"件");
           holder.pick_up.setText("入柜时间："+order.getInputDate());
	    // Visibility is set in both cases because recycled rows keep their last setting. statetip
	    // must not be null.
	    if (order.getStatetip().equals("0")) holder.state_img.setVisibility(View.VISIBLE);
	    else holder.state_img.setVisibility(View.GONE);
		    
		   // The first flag that is true wins, in this order: returned to shop, taken away, back
		   // in cabinet, sent to wash, otherwise in cabinet. An order with both isIsOutput and
		   // isBack true shows "已取走". Returned to shop and back in cabinet share the
		   // order_status_3 icon.
		   if (order.isIsBackOwn()) {
		         holder.state.setText("已返店");
                  holder.img_state.setBackgroundResource(R.drawable.order_status_3);
		   } else if (order.isIsOutput()) {
			     holder.state.setText("已取走");
                  holder.img_state.setBackgroundResource(R.drawable.order_status_4);
		   }  else if (order.isBack()) {
			     holder.state.setText("已回柜");
                  holder.img_state.setBackgroundResource(R.drawable.order_status_3);
		   }  else if (order.isIsWashing()) {
		         holder.state.setText("已送洗");
		       holder.img_state.setBackgroundResource(R.drawable.order_status_2);
		   }  else {
			     holder.state.setText("已入柜");
			   holder.img_state.setBackgroundResource(R.drawable.order_status_1);
		   }
	   
       return convertView;
    }
	class ViewHolder {
		private TextView site_name;//站点名称
		private TextView state;// 状态
		private TextView number; //订单编号
		private TextView count;	       //衣服件数
		private TextView pick_up;	      //入柜时间
		private ImageView img_state;   //状态图标
		private ImageView img;		     //设备图标
		private TextView state_img;  //状态提示
		private TextView num_line; //序号
	}
	 
}
