/*
 * Fills one voucher list item per VoucherInfo: conver looks up four views and hands them to
 * getVoucherName, which sets the text colours and card background and returns the type label,
 * description and amount text that conver then writes. checkExpiryDate compares whole days and
 * decides both the colours and the backgrounds. The constructor keeps the list it is given so
 * Clear can empty it and refresh the view.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.VoucherInfo;
import com.fenvolor.washer.utlis.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoucherInfoAdapter extends CommonAdapter<VoucherInfo> {
	private List<VoucherInfo> mDates;
	private Context mContext;
	@Override
	public void conver(ViewHolder holder, VoucherInfo t) {
		LinearLayout lay=holder.getView(R.id.lay);
		TextView tvComment=holder.getView(R.id.tvComment);
		TextView  tvName=holder.getView(R.id.tvName);
		TextView  tvComment_=holder.getView(R.id.tvComment_);
		// The returned array is {type label, description, amount text}.
		String []vinfo=getVoucherName(t,lay,tvComment,tvName,tvComment_);//type,comment,income
		// Types 1 and 3 put a label rather than a sum in the amount slot, so no 元 is appended; a
		// type 2 voucher whose reduce amount is "10" shows "10元".
		if(t.getVoucherType().equals("1")||t.getVoucherType().equals("3"))
			holder.setText(R.id.tvName,vinfo[2]);
		else
			holder.setText(R.id.tvName,vinfo[2]+"元");
		holder.setText(R.id.tvComment,vinfo[1]);
		// Only the part of the expiry string before its first space is shown, which drops any time
		// of day.
		holder.setText(R.id.tvscore,vinfo[0]+"      有效日期:"+t.getExpiryDate().split(" ")[0]);
	}
	
	public VoucherInfoAdapter(Context context, List<VoucherInfo> datas,
			int itemLayoutID) {
		super(context, datas, itemLayoutID);
		mContext = context;
		mDates = datas;
	}
	public void Clear()
	{
		mDates.clear();
		notifyDataSetChanged();
	}
	public String[] getVoucherName(VoucherInfo v,LinearLayout lay,TextView tvComment,TextView tvName,TextView tvComment_)
	{
		String name="",comment="",rmb="";
		// Expired vouchers get gray on all three texts; live ones get the price colour for the
		// amount and a gray tone for the two descriptions.
		if(checkExpiryDate(v.getExpiryDate()))
		{
			tvName.setTextColor(mContext.getResources().getColor(R.color.gray_f));
			tvComment.setTextColor(mContext.getResources().getColor(R.color.gray_f));
			tvComment_.setTextColor(mContext.getResources().getColor(R.color.gray_f));
		}
		else
		{
			tvName.setTextColor(mContext.getResources().getColor(R.color.price));
			tvComment.setTextColor(mContext.getResources().getColor(R.color.gray_ziti));
			tvComment_.setTextColor(mContext.getResources().getColor(R.color.gray_ziti));
		}
		
		// A non-numeric type makes parseInt throw; a number outside 0 to 4 matches no case, so
		// three empty strings are returned and lay keeps its current background.
		switch (Integer.parseInt(v.getVoucherType()))
		{
			case 0://0 代金券
				name="代金券";
				comment="使用该劵抵扣"+v.getRemain()+"元洗涤费用";
				rmb=v.getRemain();
				// Each case checks used before expiry, so a used voucher shows its type's used
				// background even when it has expired.
				if ((v.getIsUsed()).equals("true")) {
					lay.setBackgroundResource(R.drawable.bg_daijinquan_yishiyong);
				}
				else {
					if(checkExpiryDate(v.getExpiryDate()))
					{
						lay.setBackgroundResource(R.drawable.bg_guoqi);
						
					}
					else{
						lay.setBackgroundResource(R.drawable.bg_daijinjuan);
						
					}
					
				}
				break;
			case 1://打折券
				name="打折券";
				// The rebate is scaled by ten, so "0.8" becomes 8.0 and is shown as 8.0折.
				double rebate=Double.valueOf((v.getRebate()))*10;
				comment="使用此券可享受"+rebate+"折优惠";
				rmb="打折券";
				if ((v.getIsUsed()).equals("true")) {
					lay.setBackgroundResource(R.drawable.bg_dazhequan_shiyong);
				}
				else {
					if(checkExpiryDate(v.getExpiryDate()))
					{
						lay.setBackgroundResource(R.drawable.bg_guoqi);
						
					}
					else{
						lay.setBackgroundResource(R.drawable.bg_dazhejuan);
					}
					
				} 
				
				break;
			case 2://满减券
				
				name="满减券";
				comment="满"+v.getFullAmount()+"元减"+ v.getReduceAmount()+"元";
				rmb=v.getReduceAmount();
				if ((v.getIsUsed()).equals("true")) {
					lay.setBackgroundResource(R.drawable.bg_mianjian_shiyong);
				}
				else {
					if(checkExpiryDate(v.getExpiryDate()))
					{
						lay.setBackgroundResource(R.drawable.bg_guoqi);
						
					}
					else{
						lay.setBackgroundResource(R.drawable.bg_manjianjuan);
					}
					
				}
				
				break;
			case 3://3 免洗券
				name="免洗券";
				comment="满"+v.getFullCount()+"件免洗"+v.getReduceCount()+"件";
				rmb="免洗券";
				if ((v.getIsUsed()).equals("true")) {
					lay.setBackgroundResource(R.drawable.bg_mianxi_shiyong);
				}
				else {
					if(checkExpiryDate(v.getExpiryDate()))
					{
						lay.setBackgroundResource(R.drawable.bg_guoqi);
						
					}
					else{
						lay.setBackgroundResource(R.drawable.bg_mianxijuan);
					}
					
				}
				
				break;
			case 4://4 充值券
				name="充值券";
				comment=v.getRemain()+"元充值券";
				rmb=v.getRemain();
				if ((v.getIsUsed()).equals("true")) {
					lay.setBackgroundResource(R.drawable.bg_chongzhi_shiyong);
				}
				else {
					if(checkExpiryDate(v.getExpiryDate()))
					{
						lay.setBackgroundResource(R.drawable.bg_guoqi);
						
					}
					else{
						lay.setBackgroundResource(R.drawable.bg_chongzhijuan);
					}
					
				}
				
				
				break;	
		}
		return new String[]{name,comment,rmb};
	}
	public boolean checkExpiryDate(String date)
	{
		// Today and the expiry are both cut to midnight by the date-only pattern, so a voucher
		// expiring today is not yet expired; the parser stops after the date, so a trailing time
		// in the string is ignored.
		SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd"); 
		Date d1=new Date(System.currentTimeMillis());
		String t=sdf.format(d1); 
		try {
			long time1=sdf.parse(t).getTime()/1000;
			Date d2=sdf.parse(date);
			long time2=d2.getTime()/1000;
			if(time2<time1)
				return true;
		} catch (ParseException e) {
			// An unparseable date falls through to false, so the voucher counts as still valid.
			e.printStackTrace();
		}   
		return false;
	}
}
