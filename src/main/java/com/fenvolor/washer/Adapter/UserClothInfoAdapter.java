/*
 * Shows the items of one order in a list, one row per piece with name, price, color, remark and
 * status. The status comes from the single order state given to the constructor or to append.
 * Codes "0" to "7" give every row the same order-level text, and any other code makes each row
 * show its own item state. Tapping the remark opens a dialog repeating its text.
 */
package com.fenvolor.washer.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * 订单详情界面
 * 
 */
public class UserClothInfoAdapter extends BaseAdapter {
	private List<UserClothInfo> mUserinfo;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by every row, and it must be non-null because getView calls equals on it.
	 */
	private String OrderState;
	public UserClothInfoAdapter(Context context,List<UserClothInfo> userinfo, String state) {
		this.context=context;
		this.OrderState=state;
		if (userinfo != null) {
			mUserinfo = userinfo;
		} else {
			mUserinfo = new ArrayList<UserClothInfo>();
		}
		inflater =LayoutInflater.from(context);
		System.out.println("UserClothInfoAdapter订单状态是："+state);
	}

	public void clear() {
		mUserinfo.clear();
		notifyDataSetChanged();
	}
	/**
	 * 加载铺布信息
	 * 
	 * @param Userinfo
	 * @param state
	 */
	public void append(List<UserClothInfo> Userinfo, String state) {
		// A non-null list is added after the current items, while a null list replaces them with
		// an empty list. Either way the order state is replaced. No notifyDataSetChanged is called
		// here, so the caller must refresh the view.
		if (Userinfo != null) {
			mUserinfo.addAll(Userinfo);
			this.OrderState = state;
			System.out.println("UserClothInfoAdapter+addAll订单状态是："+OrderState);
		}else {
			mUserinfo = new ArrayList<UserClothInfo>();
			this.OrderState = state;
			System.out.println("UserClothInfoAdapter+new ArrayList订单状态是："+OrderState);
		}
		
	}

	/**
	 * 删除一个数据
	 * 
	 * @param pos
	 */
	public void removeItem(int pos) {
		// pos must be a valid index into the current items, or remove throws.
		mUserinfo.remove(pos);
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

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given. Its five text fields are found
		// once and cached in the tag, which later calls read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.indent_ditails_item, null);
			holder.ClothName = (TextView) convertView
					.findViewById(R.id.fnt_indent_ditails_item_mingcheng);
			holder.ClothColor = (TextView) convertView
					.findViewById(R.id.fnt_indent_ditails_item_yanse);
			holder.Remark = (TextView) convertView
					.findViewById(R.id.fnt_indent_ditails_item_xiaci);
			holder.Price = (TextView) convertView
					.findViewById(R.id.fnt_indent_ditails_item_jiage);

			holder.States = (TextView) convertView
					.findViewById(R.id.fnt_indent_ditails_item_zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserClothInfo listname = (UserClothInfo) getItem(position);
		holder.ClothName.setText(listname.getClothName());
		holder.Price.setText(listname.getPrice() + "元");
		// Color and remark must not be null, since toString and equals are called on them; empty
		// text or the text "null" shows the "无" placeholder.
		if (listname.getClothColor().toString().equals("null")
				|| listname.getClothColor().equals("")) {
			holder.ClothColor.setText("无");
		} else {
			holder.ClothColor.setText(listname.getClothColor());
			System.out.println("获得的颜色是："+listname.getClothColor().toString());
		}
		if (listname.getRemark().toString().equals("null")
				|| listname.getRemark().equals("")) {
			holder.Remark.setText("无");
		} else {
			 holder.Remark.setText(listname.getRemark());
		}
		//衣服瑕疵按钮
		final TextView mTextView = (TextView) convertView
				.findViewById(R.id.fnt_indent_ditails_item_xiaci);
		 mTextView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				final String gg=mTextView.getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.jing_gao);
				builder.setTitle("衣服瑕疵信息");
				builder.setMessage("您衣服的瑕疵信息为："+gg);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create();
				builder.show();
			}
		}); 
		// Order codes "0" to "7" take priority over the per-item state, so within those orders
		// every row shows the same label.
		if(OrderState.equals("0")){
		   holder.States.setText("已下单");
		 }else if(OrderState.equals("1")){
			holder.States.setText("已撤单");
		 }else if(OrderState.equals("2")){
		  holder.States.setText("已接单");
		 }else if(OrderState.equals("3")){
		  holder.States.setText("已拒接");
		 }else if(OrderState.equals("4")){
		  holder.States.setText("待付款");
		 }else if(OrderState.equals("5")){
		  holder.States.setText("已付款");
		 }else if(OrderState.equals("6")){
		  holder.States.setText("已取衣");
		 }else if(OrderState.equals("7")){
		  holder.States.setText("已入店");
		 }else {
			 // The item state must be numeric text, or Integer.valueOf throws. Codes with no case,
			 // such as 13 or 33, reach the default and show "无". For example, an order state of
			 // "8" with an item state of "30" shows the text set in case 30.
			 String states = listname.getClothState();
				switch (Integer.valueOf(states)) {
				case 1:
					holder.States.setText("已送洗");
					break;
				case 2:
					holder.States.setText("已回店");
					break;
				case 3:
					holder.States.setText("已上架");
					break;
				case 4:
					holder.States.setText("已取走");
					break;
				case 5:
					holder.States.setText("已撤单");
					break;
				case 6:
					holder.States.setText("反洗");
					break;
				case 7:
					holder.States.setText("待入厂");
					break;
				case 8:
					holder.States.setText("已入厂");
					break;
				case 9:
					holder.States.setText("待洗涤");
					break;
				case 10:
					holder.States.setText("已洗涤");
					break;
				case 11:
					holder.States.setText("待熨烫");
					break;
				case 12:
					holder.States.setText("已熨烫 ");
					break;
				case 27:
					holder.States.setText("待质检");
					break;
				case 28:
					holder.States.setText("已质检");
					break;
				case 29:
					holder.States.setText("待出厂");
					break;
				case 30:
					holder.States.setText("已出厂");
					break;
				case 31:
					holder.States.setText("待派送");
					break;
				case 32:
					holder.States.setText("派送中");
					break;
				case 34:
					holder.States.setText("已送达");
					break;
				case 36:
					holder.States.setText("已拒收");
					break;
				default:
					holder.States.setText("无");

				}
		 }
		return convertView;
	}

	class ViewHolder {
		TextView ClothName, Price, ClothColor, Remark, States;
	}
}
