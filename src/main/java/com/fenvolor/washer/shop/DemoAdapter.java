/*
 * Backs a cart list of ShopDetails rows and keeps their checkbox and quantity-editing state.
 * getView binds each row and sends the plus, minus and typed edits through one flow: each one
 * changes the item's count and records the item in editGoods under its position, and getEditJson
 * later turns that map into JSON. isCheckMap holds checkbox state per position, and isGone shows
 * or hides the quantity editor on every row. edit and editFinish switch the per-item canRemove
 * flag, which decides whether a row shows a checkbox.
 */
package com.fenvolor.washer.shop;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.EditGoodsInfo;
import com.fenvolor.washer.entity.ShopDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DemoAdapter extends BaseAdapter {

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
	/**
	 * A null list is replaced by an empty one, so the other methods can use datas without a null
	 * check.
	 */
	public DemoAdapter(Context context,List<ShopDetails> datas){
		if(datas!=null){
			this.datas=datas;
		}else{
			this.datas=new ArrayList<ShopDetails>();
		}
		this.context=context;
		this.mImageLoader=new ImageLoader(context);
		// isCheckMap is declared further down, but field initializers run before the constructor
		// body, so the map already exists here; every position starts unchecked.
		configCheckMap(false);
	}
	
	/**
	 * Builds one EditGoodsInfo per edited position, carrying the goods id and its current count. A
	 * row edited several times appears once, because the map is keyed by position, and the order
	 * follows HashMap iteration rather than list order.
	 */
	public String getEditJson() {
		List<EditGoodsInfo> editgoodList = new ArrayList<EditGoodsInfo>();
		Set<Integer> s = editGoods.keySet();
		Iterator<Integer> it = s.iterator();
		while (it.hasNext()) {
			Integer Key = it.next();
			ShopDetails value = editGoods.get(Key);
			editgoodList.add(new EditGoodsInfo(value.getGoodsID(), value.getCount()));
		}
		System.out.println("editgoodList" + new Gson().toJson(editgoodList));
		return new Gson().toJson(editgoodList);
		

	}
	/**
	 * Removes the items whose count is exactly the string "0", as left by the minus button or an
	 * emptied field, and then refreshes the list.
	 */
	public void delGoods(){
		
		Iterator<ShopDetails> it=datas.iterator();
		while(it.hasNext()){
		ShopDetails s=it.next();
			  if(s.getCount().equals("0")){
				  it.remove();
			  }
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Sums count times score over all items. For example, counts "2" and "1" with scores "50" and
	 * "30" give 2*50 + 1*30 = 130. A count or score that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public int jisuan(){

		int totalNum = 0;
		Iterator<ShopDetails> it=datas.iterator();
		while(it.hasNext()){
			ShopDetails s=it.next();
			int num=Integer.parseInt(s.getCount())*Integer.parseInt(s.getScore());
			totalNum=totalNum+num;
		}
		return totalNum;
	}
private List<ShopDetails> datas=null;
	/** 适配器上下文 */
	private Context context = null;
	/**这个来保存编辑后商品集合*/
	private Map<Integer, ShopDetails> editGoods = new HashMap<Integer, ShopDetails>();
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
	public void edit() {
		if (datas!=null) {
			for (ShopDetails details : datas) {
				details.setCanRemove(true);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void editFinish() {
		if (datas!=null) {
			for (ShopDetails details : datas) {
				details.setCanRemove(false);
			}
		}
		this.notifyDataSetChanged();
	}
	

	
	/**
	 * 配置复选框映射
	 * @param bool
	 */
	public void configCheckMap(boolean bool) {
		// Keys are the list positions 0 to size-1; passing true would check every row.
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, bool);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * 配置复选框映射
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private ImageLoader mImageLoader;
	/**
	 * 是否隐藏数量编辑布局的标记
	 */
	private boolean isGone = true;
	/**
	 * 隐藏数量编辑布局
	 */
	public void layIn(){
		isGone = true;
		this.notifyDataSetChanged();
	}
	/**
	 * 显示数量编辑布局
	 */
	public void layOut(){
		isGone = false;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		ViewHolder viewHolder = null;
	
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_layout, parent, false);
		} else {
			layout = (ViewGroup) convertView;

		}
		final ShopDetails bean = datas.get(position);
		 final  boolean canRemove = bean.isCanRemove();
		LinearLayout lay_editCount=(LinearLayout)layout.findViewById(R.id.lay_editCount);
		TextView tvName = (TextView) layout.findViewById(R.id.tvName);
		TextView tvComment = (TextView) layout.findViewById(R.id.tvComment);
		TextView tvscore = (TextView) layout.findViewById(R.id.tvscore);
		TextView tvCount = (TextView) layout.findViewById(R.id.tvCount);
		TextView tv_edit_Comment=(TextView) layout.findViewById(R.id.tv_edit_Comment);
		ImageView ivImg=(ImageView) layout.findViewById(R.id.ivImg);
		final ImageView remove_counts = (ImageView) layout.findViewById(R.id.remove_counts);
		final ImageView add_counts=(ImageView)layout.findViewById(R.id.add_counts);
		final EditText goods_cont=(EditText)layout.findViewById(R.id.goods_cont);
		
		tvName.setText(bean.getName());
		tv_edit_Comment.setText(bean.getName());
		tvComment.setText(bean.getComment());
		tvscore.setText(bean.getScore());
		tvCount.setText("x" + bean.getCount());
		// a reused row still holds the watcher of the item it showed before: drop it, or setText writes that item
		if (goods_cont.getTag() instanceof TextWatcher) goods_cont.removeTextChangedListener((TextWatcher) goods_cont.getTag());
		goods_cont.setText(bean.getCount());
		mImageLoader.DisplayImage(bean.getImage(), ivImg);


		final CheckBox cbCheck = (CheckBox) layout.findViewById(R.id.cbCheckBox);	
		
		// The listener is set before the setChecked calls below, so those calls write the shown
		// state back into isCheckMap for this position.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);

			}
		});
		add_counts.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// This setText fires the watcher, which already stores the new count and records
				// the item; the two lines after it repeat that work. For example, "3" becomes "4".
				goods_cont.setText(""+(Integer.parseInt(goods_cont.getText().toString())+1));
				bean.setCount(goods_cont.getText().toString());				
                editGoods.put(position,bean);
			}
		});
		remove_counts.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// At "0" the count does not go below zero, but the item is still recorded in
				// editGoods.
				if(goods_cont.getText().toString().equals("0")){
					goods_cont.setText("0");
				}else{
					goods_cont.setText(""+(Integer.parseInt(goods_cont.getText().toString())-1));
					bean.setCount(goods_cont.getText().toString());
				}

				editGoods.put(position,bean);
			}
		});
		
		// The watcher is attached only after the setText above, so filling the field while binding
		// does not record an edit. It is kept in the tag so that the next bind of this row can
		// detach it.
		goods_cont.setTag(new  MyTextWatcher(position,bean,goods_cont));
		goods_cont.addTextChangedListener((TextWatcher) goods_cont.getTag());
		
		  // One flag covers all rows, so layIn and layOut switch every row's editor together.
		  if(isGone){
			  lay_editCount.setVisibility(View.GONE);
	        }else{
	        	lay_editCount.setVisibility(View.VISIBLE);
	        }
		if (canRemove == false) {
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
		} else {
			
			cbCheck.setVisibility(View.VISIBLE);
				// A position that has no entry in the map, for example one added by append,
				// defaults to unchecked.
				if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
				}
			cbCheck.setChecked(isCheckMap.get(position));
					
		viewHolder = new ViewHolder();
		viewHolder.cbCheck = cbCheck;
		viewHolder.tvName = tvName;
		viewHolder.tvComment= tvComment;
		viewHolder.tvscore = tvscore;
		viewHolder.ivImg=ivImg;
		viewHolder.add_counts=add_counts;
		viewHolder.remove_counts=remove_counts;
		viewHolder.tvCount=tvCount;
		viewHolder.tv_edit_Comment=tv_edit_Comment;
		viewHolder.goods_cont=goods_cont;
		viewHolder.lay_editCount=lay_editCount;
		layout.setTag(viewHolder);
		}
		return layout;
	}
	

	
	
	class MyTextWatcher implements TextWatcher{
		ShopDetails c;
		int pos;
		EditText view;
		/**
		 * 
		 * @param pos item位置
		 * @param c 当前货物
		 * @param view 数量输入框
		 */
		public MyTextWatcher(int pos, ShopDetails c, EditText view) {
			super();
			this.c = c;
			this.pos = pos;
			this.view = view;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		
			String text = s.toString();
			// An emptied field is set back to "0". That setText re-enters afterTextChanged with
			// "0", which records the item, and this outer call then stores "0" as well.
			if (text.equals("")) {
				text = "0";
				view.setText(text);
			}
			  c.setCount(text);
			  editGoods.put(pos, c);
			}

		
	}
	/**
	 * 添加某一个对象
	 * @param bean
	 */
	public void add(ShopDetails bean) {
		// New items go to the top, and configCheckMap then resets every position to unchecked,
		// because the old positions have shifted by one.
		datas.add(0, bean);
		configCheckMap(false);
	}
	
	public void remove(int position) {
		datas.remove(position);
	}
	/**
	 * 返回复选框映射关系
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}
	
	public List<ShopDetails> getDatas() {
		return datas;
	}

	/**
	 * 界面复用类
	 */
	public static class ViewHolder {

		public ImageView ivImg = null;
		public ImageView add_counts = null;
		public ImageView remove_counts = null;
		public TextView tvscore = null;
		public TextView tvComment= null;
		public TextView tvName = null;
		public TextView tvCount = null;
		public TextView tv_edit_Comment =null;
		public EditText goods_cont = null;
		public LinearLayout lay_editCount =null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}

}
