package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserClothInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的衣物列表：名称、颜色、价格、备注（瑕疵）和衣物状态
 */
public class OrderClothAdapter extends BaseAdapter {

	private Context context;
	private List<UserClothInfo> list;

	public OrderClothAdapter(Context context, List<UserClothInfo> list) {
		this.context = context;
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<UserClothInfo>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_cloth_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.order_cloth_item_name);
			holder.color = (TextView) convertView.findViewById(R.id.order_cloth_item_color);
			holder.price = (TextView) convertView.findViewById(R.id.order_cloth_item_price);
			holder.remark = (TextView) convertView.findViewById(R.id.order_cloth_item_remark);
			holder.state = (TextView) convertView.findViewById(R.id.order_cloth_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserClothInfo cloth = list.get(position);
		holder.name.setText(cloth.getClothName());
		holder.color.setText("颜色：" + orNone(cloth.getClothColor()));
		holder.price.setText(cloth.getPrice() + "元");
		holder.remark.setText("备注：" + orNone(cloth.getRemark()));
		holder.state.setText(getStatesName(cloth.getClothState()));
		return convertView;
	}

	/**
	 * The server sends an empty text, or null (read by getString as "null"), when there is no value.
	 */
	private String orNone(String s) {
		if (s.equals("null") || s.equals("")) {
			return "暂无";
		}
		return s;
	}

	/**
	 * 衣物状态码对应的名称，未知的状态显示“暂无”
	 */
	private String getStatesName(String state) {
		switch (state) {
		case "1": return "已送洗";
		case "2": return "已回店";
		case "3": return "已上架";
		case "4": return "已取走";
		case "5": return "已撤单";
		case "6": return "反洗";
		case "7": return "待入厂";
		case "8": return "已入厂";
		case "9": return "待洗涤";
		case "10": return "已洗涤";
		case "11": return "待熨烫";
		case "12": return "已熨烫";
		case "27": return "待质检";
		case "28": return "已质检";
		case "29": return "待出厂";
		case "30": return "已出厂";
		case "31": return "待派送";
		case "32": return "派送中";
		case "34": return "已送达";
		case "36": return "已拒收";
		default: return "暂无";
		}
	}

	class ViewHolder {
		TextView name, color, price, remark, state;
	}

}
