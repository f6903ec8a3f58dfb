/*
 * Shows the details of a single voucher passed in the launching Intent under "voucherInfo".
 * setView builds its name, description and amount with getVoucherName and its usability heading
 * and area or store list with getVoucherRange. It then chooses the background and text colours
 * from the used flag and from checkExpiryDate. VoucherInfo values are Strings, and the type codes
 * are turned into ints with Integer.parseInt.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.VoucherInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoucherDetails extends Activity{
	private TextView tvName;
	private TextView tvType;
	private TextView tvCode;
	private TextView tvComment;
	private TextView tvDate;
	private LinearLayout ly;
	private VoucherInfo v;
	private TextView tv_cloth_range;
	private TextView tv_area_range;
	private TextView use_can;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucherdetails);
		// The extra must be present, because setView dereferences v with no null check.
		v=(VoucherInfo)getIntent().getSerializableExtra("voucherInfo");
		setView();
		
		
	}
	
	private void setView(){
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ly=(LinearLayout) findViewById(R.id.detail);
		tvName=(TextView) findViewById(R.id.tvName);
		tvComment=(TextView) findViewById(R.id.tvComment);
		tvDate=(TextView) findViewById(R.id.tvDate);
		tvType=(TextView) findViewById(R.id.tvType);
		tvCode=(TextView) findViewById(R.id.tvCode);
		
		// vinfo holds name, description and amount, in that order.
		String [] vinfo=getVoucherName(v);
		//设置名称
		tvType.setText(vinfo[0]);
		//设置卷号
		tvCode.setText(v.getVoucherNo());
		//设置标记
		if(vinfo[2].equals("")){
			tvName.setText(vinfo[0]);
		}else{
			tvName.setText(vinfo[2]+".00元");
		}
		//设置描述
		tvComment.setText(vinfo[1]);
		//设置有效日期
		tvDate.setText("有效日期:" + v.getExpiryDate());
		
		//卷是否可以使用
		if(v.getIsUsed().equals("true")){
			ly.setBackgroundResource(R.drawable.d_shiyong);
		}else if(checkExpiryDate(v.getExpiryDate())){
			//已过期
			ly.setBackgroundResource(R.drawable.d_guoqi);
			tvName.setTextColor(getResources().getColor(R.color.gray_f));
			tvComment.setTextColor(getResources().getColor(R.color.gray_f));
			findViewById(R.id.line_1).setBackgroundResource(R.color.gray_f);
			findViewById(R.id.line_2).setBackgroundResource(R.color.gray_f);
		}else{
			//未过期
			ly.setBackgroundResource(R.drawable.d_bg);
			tvName.setTextColor(getResources().getColor(R.color.gray_ziti));
			tvComment.setTextColor(getResources().getColor(R.color.gray_ziti));
			findViewById(R.id.line_1).setBackgroundResource(R.color.price);
			findViewById(R.id.line_2).setBackgroundResource(R.color.price);
		}
		
		use_can = (TextView) findViewById(R.id.use_can);
		tv_area_range = (TextView) findViewById(R.id.tv_area_range);
		tv_cloth_range = (TextView) findViewById(R.id.tv_cloth_range);
		//设置适用范围
		if (v.getUseRange().equals("")) {
			tv_cloth_range.setText("所有衣物通用");
		}else {
			tv_cloth_range.setText(v.getUseRange());
		}
		//设置可用范围
		String [] rangeInfo=getVoucherRange(v);
		use_can.setText(rangeInfo[0]);
		use_can.setText(rangeInfo[0]);
		tv_area_range.setText(rangeInfo[1]);
		
	}
	/**
	 * Unknown type codes leave all three strings empty, and a non-numeric code throws
	 * NumberFormatException. For example, type 2 with full 100 and reduce 20 gives "满100元减20元" and
	 * an amount of "20".
	 */
	public String[] getVoucherName(VoucherInfo v){
		String name="";
		String comment="";	
		String rmb="";
		switch (Integer.parseInt(v.getVoucherType())) {
		case 0:
			name="代金券";
			comment="使用该劵抵扣" + v.getRemain() + "元洗涤费用";
			rmb=v.getRemain();
			break;
		case 1:
			name="打折券";
			comment="使用此券可享受" + v.getRebate() + "折优惠";
			rmb="";
			break;
		case 2:
			name="满减券";
			comment="满" + v.getFullAmount() + "元减" + v.getReduceAmount() + "元";
			rmb=v.getReduceAmount();
			break;
		case 3:
			name="免洗券";
			comment="满" + v.getFullCount() + "件免洗" + v.getReduceCount() + "件";
			rmb="";
			break;
		case 4:
			name="充值券";
			comment=v.getRemain() + "元充值券";
			rmb=v.getRemain();
			break;
		}
		
		return new String[]{name, comment,rmb};
	}
	//0包含地区，1排除地区，2包含门店，3排除门店
	public String[] getVoucherRange(VoucherInfo v){
		// Types 0 and 2 fall back to nationwide or all-stores text when their values are empty;
		// types 1 and 3 use the raw values even when empty. Store types join area and range with
		// no separator.
		String area=v.getReleaseArea();
		String areaName=v.getReleaseRange();
		String canUse="";
		String useRange="";
		switch (Integer.parseInt(v.getReleaseType())) {
		case 0:
			canUse = "以下地区可以使用";
			if(areaName.equals("")){
				useRange="全国通用";
			}else{
				useRange=areaName;
			}
			break;
		case 1:
			canUse = "以下地区不可使用";
			useRange=areaName;
			break;
		case 2:
			canUse = "以下门店可以使用";
			if(area.equals("") && areaName.equals("")){
				useRange = "所有门店通用";

			}else{
				useRange=area+areaName;
			}
			break;
		case 3:
			canUse = "以下门店不可使用";
			useRange=area+areaName;
			break;
		}
		 return new String[]{canUse,useRange};
	}
	/**
	 * Today is formatted and parsed back to drop the time of day, so a voucher expiring today is
	 * not expired and one dated yesterday is. An unparsable date is logged and counted as not
	 * expired.
	 */
	private boolean checkExpiryDate(String date){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date d1=new Date(System.currentTimeMillis());
		String t=sdf.format(d1);
		try {
			long time1=sdf.parse(t).getTime()/1000;
			Date d2=sdf.parse(date);
			long time2=d2.getTime()/1000;
			if(time2<time1){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 return false;
	}
}
