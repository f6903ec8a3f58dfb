/*
 * Lists payment types as listview_item_paytype rows, each with an icon, a name, a description and
 * a check box that mirrors the item's checked flag. Only one type can be chosen: reSetData
 * unchecks every other item and redraws. The discount label is always hidden in this adapter.
 * refresh replaces the content inside the list that was given to the constructor.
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

import java.util.ArrayList;
import java.util.List;

public class MrlPayTypeAdapter extends BaseAdapter{

	private Context context=null;
    private List<PayType> Datas=null; 
    public MrlPayTypeAdapter(Context context,List<PayType> datas){
    	if (datas!=null) {
    	   Datas=datas;
    	   System.out.println("datas.sixe()："+datas.size());
	   }else {
    	  Datas=new ArrayList<PayType>();
		  }
    	this.context=context;
    }
    public void reSetData(int pos) {
		// Items are compared by reference, so only the object at pos keeps its flag. That item is
		// not set to checked here, so the caller has to mark it. For example, with three types and
		// pos 1, items 0 and 2 end up unchecked.
		for (PayType t : Datas) {
			if (t != ((PayType) getItem(pos))) {
				t.setChecked(false);
			}
		}
		notifyDataSetChanged();
	}
    /*
    * 强制传入数据
    */
    public void refresh(List<PayType> datas) {
    	// Clearing empties the same list object the constructor received, so the caller's list
    	// changes too. A null argument leaves the adapter empty.
    	Datas.clear();
		if (datas != null) {
			Datas.addAll(datas);
		}
		notifyDataSetChanged();
	}
	public int getCount() {
		return Datas.size();
	}
	
	public Object getItem(int position) {
		return Datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView==null) {
		    convertView=LayoutInflater.from(context).inflate(R.layout.listview_item_paytype, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.typeImage);
			holder.comment=(TextView)convertView.findViewById(R.id.tv_comment);
			holder.typeName =(TextView) convertView.findViewById(R.id.typeName);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.cbCheck= (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(holder);
 		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 PayType t=(PayType) getItem(position);
		 holder.img.setBackgroundResource(t.getImg());
		 holder.typeName.setText(t.getTypeName());
		 holder.comment.setText(t.getComment());
		 // Set on every bind, because a recycled check box keeps the state of the row it showed
		 // before.
		 holder.cbCheck.setChecked(t.isChecked());
		holder.tv_zhekou.setVisibility(View.GONE);
			   System.out.println("typeName"+t.getTypeName()); 
			   System.out.println("comment"+t.getComment()); 
		return convertView;
	}

	class ViewHolder {
		private TextView comment;//描述
		private TextView tv_zhekou;// 折扣比率
		private ImageView img;	       //类型图标
		private TextView typeName;	  //类型名称 
		private CheckBox cbCheck;		 // 类型复选框
	}
}
