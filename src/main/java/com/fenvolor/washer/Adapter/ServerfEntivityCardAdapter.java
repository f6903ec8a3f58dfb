/*
 * Fills one list row for a physical store card: conver gets the row's ViewHolder and the card to
 * show. It hides the recharge area and wallet icon and shows the card number and balance. It marks
 * the card overdue by comparing its expiry day with today, and flags cards that cannot be used in
 * this shop. It then turns the rebate into a discount label and tints the row by list position.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.utlis.ViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 洗衣店实体卡片信息适配器
 *
 */
public class ServerfEntivityCardAdapter extends CommonAdapter<EntivityCard> {


	/**
	 * 构造函数
	 * @param context
	 * @param dates
	 * @param layoutId
	 */
	public ServerfEntivityCardAdapter(Context context, List<EntivityCard> dates,
			int layoutId) {
		super(context, dates, layoutId);
	}
/*
 * 用来给ListView中的Item添加数据的方法
 */
	@Override
	public void conver(ViewHolder holder, EntivityCard card) {
		//获取布局中的控件
		LinearLayout mLayout= holder.getView(R.id.fnt_cad_item_chongzhi_layout);
		//实体卡隐藏“充值”按钮
		mLayout.setVisibility(View.GONE);
		//国内卡状态
		String canusd=card.getCanUsed();
		//隐藏国内卡钱包图标
		ImageView mImageView=holder.getView(R.id.fnt_card_item_qianbao);
		mImageView.setVisibility(View.GONE);
		//显示余额
		TextView mTextView=holder.getView(R.id.ftn_card_item_yue1);
		mTextView.setVisibility(View.VISIBLE);
		//显示卡号
		TextView mcardNum=holder.getView(R.id.fnt_card_kahao);
		mcardNum.setVisibility(View.VISIBLE);
		holder.setText(R.id.fnt_card_kahao, card.getCardNo());
		//获取本机当前日期，判断卡是否过期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");    
		Date currentDat = new Date(System.currentTimeMillis()); //获取当前时间
		String today =  sdf.format(currentDat);
		//获取卡的过期日期
		String expiryDate=card.getExpiryDate();
		System.out.println("str"+expiryDate);
		//判断是否过期
		if ("".equals(expiryDate)||expiryDate==null||"null".equals(expiryDate)) {
			((LinearLayout) holder.getView(R.id.fnt_card_overdata_layout)).setVisibility(View.GONE);
			holder.setText(R.id.fnt_card_item_date,expiryDate);
		}else {
			// Only the text before the first space is kept, so a value carrying a time after the
			// date is cut to its day part; a value with no space is kept whole.
			String[] strArr = expiryDate.split(" ");
			String expiryDay=strArr[0];
			// Both days are read as yyyy/M/d and compared as dates, as text if the expiry does not read so.
			int compare;
			try {
				compare = sdf.parse(expiryDay).compareTo(sdf.parse(today));
			} catch (ParseException e) {
				compare = expiryDay.compareTo(today);
			}
			System.out.println("ssssssss获取比对的日期sssssssss"+compare);
			System.out.println("ssssssss获取的日期sssssssss"+expiryDay);
			System.out.println("ssssssss本机的日期sssssssss"+today);
			// Zero means the expiry day is today, which still counts as valid; only a strictly
			// earlier day shows the overdue marker.
			if(compare >= 0) {
				mLayout = (LinearLayout) holder.getView(R.id.fnt_card_overdata_layout);
				mLayout.setVisibility(View.GONE);
			}else{
				mLayout = (LinearLayout) holder.getView(R.id.fnt_card_overdata_layout);
				mLayout.setVisibility(View.VISIBLE);
			}
			holder.setText(R.id.fnt_card_item_date,expiryDay);
		}
		
		//设置卡状态
		if (canusd.equals("true")) {
			mTextView=(TextView)holder.getView(R.id.fnt_card_canused);
			mTextView.setVisibility(View.GONE);
		}else {
			mTextView=(TextView)holder.getView(R.id.fnt_card_canused);
			mTextView.setVisibility(View.VISIBLE);
			holder.setText(R.id.fnt_card_canused, "该卡不能在本店使用");
		}
		//设置卡类型
		holder.setText(R.id.fnt_card_type, card.getCardType());
		//设置折扣
		if (card.getRebate().equals("1")) {
			holder.setText(R.id.fnt_card_rebate, "无折扣");
			holder.setText(R.id.textView5, "");
		}else {
			Float rebateValue=Float.parseFloat(card.getRebate());
			DecimalFormat df = new DecimalFormat("###.####");  
			String zhekou=df.format(rebateValue*10).toString();
			holder.setText(R.id.fnt_card_rebate, zhekou);
			holder.setText(R.id.textView5,"折优惠");
		}
		//设置余额
		holder.setText(R.id.fnt_card_yue, card.getRemain());
		RelativeLayout mLayout2 = null;
		// Backgrounds cycle by position modulo 4, but the remainder-0 yellow applies only to
		// position 0. Position 4 has remainder 0 yet is not 0, so it falls through to blue, as do
		// 8, 12 and so on.
		int position = holder.getmPosition();
		 //设置卡的颜色
		  if ((position%4) == 0 && (position==0)) {  
              mLayout2 = (RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka);
              mLayout2.setBackgroundResource(R.drawable.color_yellow_two);
          } else if ((position%4)==1) {
        	  mLayout2 = (RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka);
        	  mLayout2.setBackgroundResource(R.drawable.color_green_one);
          }else if ((position%4)==2) {
        	  mLayout2 = (RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka);
        	  mLayout2.setBackgroundResource(R.drawable.color_yellow_three);
          }else if ((position%4)==3) {
        	  mLayout2 = (RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka);
        	  mLayout2.setBackgroundResource(R.drawable.color_green_two);
          }else {
        	  mLayout2 = (RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka);
        	  mLayout2.setBackgroundResource(R.drawable.color_blue);
          }
		//显示所属门店
		if ("null".equals(card.getShopName())||"".equals(card.getShopName())||card.getShopName()==null) {
			holder.setText(R.id.shopName, "");
		}else {
			holder.setText(R.id.shopName, "所属门店："+card.getShopName());
		}
		
	}
}
