/*
 * Shows orders (UserIdent) in allindent_item rows for the shop-side list, reusing inflated rows
 * through a ViewHolder stored in each view's tag. It works on the list it was given, or on an
 * empty one, and every change is followed by notifyDataSetChanged. Compared with the user-side
 * view, the date field comes from the creation date, the line is always green, and state codes "0"
 * to "12" map to shop-workflow labels. The literal text "null" is treated as missing and replaced
 * with placeholder text.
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
import com.fenvolor.washer.entity.UserIdent;

import java.util.ArrayList;
import java.util.List;

public class AllShopIndentAdapter extends BaseAdapter {
	private List<UserIdent> mUserinfo;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Passing a null list gives an empty one, so getCount returns 0.
	 */
	public AllShopIndentAdapter(Context context, List<UserIdent> userinfo) {
		this.context = context;
		if (userinfo != null) {
			this.mUserinfo = userinfo;
		} else {
			this.mUserinfo = new ArrayList<UserIdent>();
		}
		this.inflater = LayoutInflater.from(context);
	}
	//条目移除
	public void removeItem(int pos){
		// Later items shift down one place. pos must be in range or an IndexOutOfBoundsException
		// is thrown.
		mUserinfo.remove(pos);
		notifyDataSetChanged();
	}
	
	public void addstate(int pos,String State) {
		// Replaces the state code at pos. The row shows the matching label after the redraw.
		mUserinfo.get(pos).setOrderState(State);
		notifyDataSetChanged();
	}
	/**
	 * 清空Item
	 */
	public void clear() {
		mUserinfo.clear();
		notifyDataSetChanged();
	}

	/**
	 * 下拉的条目添加
	 */
	public void appendData(List<UserIdent> userinfo) {
		if (mUserinfo != null) {
			mUserinfo.addAll(userinfo);
		} else {
			mUserinfo = new ArrayList<UserIdent>();
		}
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
		// The id is the position, so it is not stable after removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserIdent listname = (UserIdent) getItem(position);
		ViewHolder holder=null;
		// Views are looked up once per inflated row, and a recycled row reads its holder back from
		// the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.allindent_item, null);
			holder.totalNum= convertView.findViewById(R.id.totalCount);
			holder.number = convertView.findViewById(R.id.fnt_indent_number);
			holder.number2 = convertView.findViewById(R.id.fnt_me_bianhao);
			holder.date = (TextView)convertView.findViewById(R.id.fnt_indent_date);
			holder.date_quyi = (TextView)convertView.findViewById(R.id.fnt_indent_date_quyi);
			holder.sum= (TextView)convertView.findViewById(R.id.fnt_indent_sum);
			holder.state= (TextView)convertView.findViewById(R.id.fnt_indent_ditals_states);
			holder.mendian= (TextView)convertView.findViewById(R.id.fnt_indent_mendian);
			holder.dian=(ImageView)convertView.findViewById(R.id.dian);
			holder.line=convertView.findViewById(R.id.order_item_line);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder )convertView.getTag();
		}
		String str=listname.getCreateDate();
		String  riqi="无";
		holder.number.setText(listname.getBillNo());
		holder.date.setText(listname.getCreateDate());
		// The create date must be non-null. Only the text before the first space fills date_quyi,
		// so "A B" gives "A", and the literal "null" keeps "无".
		if (!str.equals("null")) {
			String[] dd = str.split(" ");
			riqi = dd[0];
		}
		holder.date_quyi.setText(riqi);
		// toString is called on getPrice(), so it must be non-null. A value printing as "null" is
		// shown as 0.0.
		if("null".equals(listname.getPrice().toString())){
			String Str=String.valueOf(0.0);
			holder.sum.setText("合计:￥"+Str);
			System.out.println("价格str"+Str+"tyuahb");
		}else{
			holder.sum.setText("合计:￥"+listname.getPrice());
		}
		holder.line.setBackgroundResource(R.color.greenline);
		System.err.println("获得的状态是："+listname.getOrderState());
		String mState = listname.getOrderState();
		 // Codes "0" to "11" each set a label. A code that matches nothing leaves a recycled row's
		 // previous label in place.
		 if (mState.equals("0")) {
			holder.state.setText("已下单");
         } else if (mState.equals("1")) {
        	holder.state.setText("已撤单");
         } else if (listname.getOrderState().equals("2")) {
        	 holder.state.setText("洗涤中");
         } else if (mState.equals("3")) {
        	 holder.state.setText("已回店");
         } else if (mState.equals("4")) {
        	 holder.state.setText("待取衣");
         } else if (mState.equals("5")) {
        	 holder.state.setText("已取衣");
         } else if (mState.equals("6")) {
        	 holder.state.setText("待派送");
         } else if (mState.equals("7")) {
        	 holder.state.setText("派送中");
         } else if (mState.equals("8")) {
        	 holder.state.setText("已送达");
         } else if (mState.equals("9")) {
        	 holder.state.setText("待归置");
         } else if (mState.equals("10")) {
        	 holder.state.setText("待回柜");
         } else if (mState.equals("11")) {
        	 holder.state.setText("回柜中");
         }
         // This sits outside the else-if chain, but "12" matches none of the earlier tests, so the
         // result is the same as one more branch.
         if (mState.equals("12")) {
        	 holder.state.setText("已回柜");
         }
         String shopName = listname.getShopName();
         // The shop name is replaced by the placeholder when it is empty, "null" or null.
         // Comparing from the constant side avoids a NullPointerException.
         if("".equals(shopName) || "null".equals(shopName) || shopName == null){
        	 holder.mendian.setText("暂无");
          }else{
        	 holder.mendian.setText(shopName);
          }
		// The dot marker shows only for state "0". getState() must be non-null.
		if (listname.getState().equals("0")) {
			holder.dian.setVisibility(View.VISIBLE);
		} else {
			holder.dian.setVisibility(View.GONE);
		}
		String CountS=listname.getCount();
		// A count that is empty, "null" or null is shown as zero garments.
		if("".equals(CountS) || "null".equals(CountS) || CountS == null){
			holder.totalNum.setText("共计0件衣物");
		}else{
			holder.totalNum.setText("共计"+listname.getCount()+"件衣物");
		}
		return convertView;
	}

	class ViewHolder{
		TextView number,number2,date, date_quyi, sum, state,mendian,totalNum;
		ImageView dian;
		View line;
	}
}
