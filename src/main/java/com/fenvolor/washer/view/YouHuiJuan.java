/*
 * Lists the user's vouchers, splits them into usable and expired tabs, and lets the user claim new
 * ones by scanning a code. onCreate reads the stored username and the "falg" extra, wires the
 * views, and then calls getV to fetch the vouchers. dealWith parses the reply, partitions it into
 * clist and mClist with checkExpiryDate, and shows clist. A scan comes back through
 * onActivityResult, which claims the voucher by release code or voucher code and then reloads the
 * list. In "useYouHui" mode, tapping a valid voucher returns it to the caller with result code 2.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.VoucherInfoAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.VoucherInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zbar.lib.CaptureActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *优惠券
 */
public class YouHuiJuan extends Activity implements View.OnClickListener {
	/**
	 * Vouchers that have not expired; shown under the first tab and after every load.
	 */
	private List<VoucherInfo> clist = new ArrayList<VoucherInfo>();
	/**
	 * Expired vouchers, shown under the second tab.
	 */
	private List<VoucherInfo> mClist = new ArrayList<VoucherInfo>();
	private ListView lvListView;
	/**
	 * Launch mode from the intent extra. "useYouHui" picks a voucher for payment, and "falg" means
	 * plain browsing with scanning; any other value keeps the layout defaults.
	 */
	private String falg;
	/**
	 * Always the adapter set on lvListView, so the positions passed to item clicks index the list
	 * currently shown.
	 */
	private VoucherInfoAdapter	adpAdapter;
	private boolean IsOpen = false;
    private TextView quxiao;
    /**
     * Tab last chosen, 0 for clist and 1 for mClist; tapping the tab already chosen does not
     * rebuild the adapter.
     */
    private int Iswitch = 0;

	private ImageView imgViewCode;

	private String userName;

	private String releaseCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuijuan);
        // The stored username is sent as the mobile field of every voucher request.
        userName =  getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        falg = getIntent().getStringExtra("falg");
		System.out.println("falg:"+ falg);
		initView();
		getV();
	}

	private void getV() {
			Map<String,String> map = new HashMap<String,String>();
			map.put("mobile", userName);
			map.put("token", "123");
			VolleyRequest.getVolley(YouHuiJuan.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_Get", map, new VolleyInterface() {

				@Override
				public void ResponseResult(String key) {
				    dealWith(200,key);
				}

				@Override
				public void ResponError(VolleyError volleyerror) {
					Toast.makeText(YouHuiJuan.this, VolleyErrorHelper.getMessage(volleyerror), Toast.LENGTH_LONG).show();
				}
			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout:
			finish();
			break;
		case R.id.img_saomiao:
			Intent openCameraIntent = new Intent(YouHuiJuan.this, CaptureActivity.class);
			// Request code 33 pairs with onActivityResult, which acts only when the scanner
			// answers with result code 34.
			startActivityForResult(openCameraIntent, 33);
			break;
		case R.id.quxiao_youhuiquan:
			// Cancels the choice by returning result code 2, the same code a selection uses, with
			// a null voucherInfo extra.
			Intent intent = new Intent();
			VoucherInfo vv = null;
			intent.putExtra("voucherInfo",vv);
			YouHuiJuan.this.setResult(2, intent);
			finish();
			break;
		case R.id.fnt_group_all:
			findViewById(R.id.order_line1).setVisibility(View.VISIBLE);
			findViewById(R.id.order_line2).setVisibility(View.INVISIBLE);
			if(Iswitch != 0) {
				System.out.print("TAG"+clist.toString());
                Log.e("TAG", clist.toString());
				adpAdapter = new VoucherInfoAdapter(YouHuiJuan.this, clist, R.layout.listview_item_voucher);
				lvListView.setAdapter(adpAdapter);
				Iswitch = 0;
			}
			break;
		case R.id.fnt_group_finsh:
			findViewById(R.id.order_line1).setVisibility(View.INVISIBLE);
			findViewById(R.id.order_line2).setVisibility(View.VISIBLE);
			if(Iswitch !=1) {
				System.out.print("TAG"+mClist.toString());
				Log.e("TAG", mClist.toString());
				adpAdapter = new VoucherInfoAdapter(YouHuiJuan.this, mClist, R.layout.listview_item_voucher);
				lvListView.setAdapter(adpAdapter);
				Iswitch = 1;
			}
			break;
		default:
			break;
		}
	}

	private void initView() {
		quxiao = (TextView)findViewById(R.id.quxiao_youhuiquan);
        imgViewCode = (ImageView)findViewById(R.id.img_saomiao);
        imgViewCode.setOnClickListener(this);
		lvListView = (ListView) findViewById(R.id.content_lvListView);
		findViewById(R.id.bak_layout).setOnClickListener(this);
		findViewById(R.id.fnt_group_all).setOnClickListener(this);
		findViewById(R.id.fnt_group_finsh).setOnClickListener(this);
		quxiao.setOnClickListener(this);
		if("useYouHui".equals(falg)) {
			quxiao.setVisibility(View.VISIBLE);
			imgViewCode.setVisibility(View.GONE);
		}
		if("falg".equals(falg)) {
			quxiao.setVisibility(View.GONE);
			imgViewCode.setVisibility(View.VISIBLE);
		}
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
				if("useYouHui".equals(falg)) {
					System.out.println("支付页面进的本页面falg:useYouHui"+ falg);
					VoucherInfo v = (VoucherInfo) adpAdapter.getItem(pos);
					// An expired voucher cannot be chosen; only a voucher dated today or later is
					// returned with result code 2.
					if(checkExpiryDate(v.getExpiryDate())) {
						SimpleHUD.showSuccessMessage(YouHuiJuan.this, "该电子券已过期");
					} else {
						Intent intent = new Intent();
						intent.putExtra("voucherInfo",v);
						YouHuiJuan.this.setResult(2, intent);
						YouHuiJuan.this.finish();
					}
				} else {
					System.out.println("falg:useYouHuiuseYouHuiuseYouHui"+ falg);
					VoucherInfo v = (VoucherInfo) adpAdapter.getItem(pos);
					// Outside payment mode, a tap opens the detail screen instead of returning a
					// result.
					Intent i = new Intent(YouHuiJuan.this, VoucherDetails.class);
					i.putExtra("voucherInfo",v);
					startActivity(i);
				}
			}
		});
	}

   /**
    * Returns true when the expiry day is strictly before today. Both dates go through the same
    * yyyy-MM-dd format, so the time of day drops out: an expiry equal to today gives equal seconds
    * and counts as valid, while yesterday counts as expired. Text after the date is ignored by
    * parse. A date that cannot be parsed returns false and is treated as valid.
    */
   public boolean checkExpiryDate(String date) {
	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	   Date d1 = new Date(System.currentTimeMillis());;
	   // Formatting today and parsing it back truncates the current time to midnight.
	   String t = sdf.format(d1);
	   try {
		 long time1 = sdf.parse(t).getTime()/1000;
		 Date d2 = sdf.parse(date);
		 long time2 = d2.getTime()/1000;
		 if(time2<time1){
			 return true;
		 }
	   } catch (ParseException e) {
		   e.printStackTrace();
	   }
	   return false;
	}
	/**
	 * Code 200 is the list reply from getV and 205 is the claim reply from getVoucher. Both bodies
	 * are unwrapped by VolleyUtils.parseXml into JSON with IsSuccess and ErrorMsg. Any parse error
	 * or missing key is only printed.
	 */
	private void dealWith(int code, String result) {
		switch (code) {
		case 200:
			try {
				String str = VolleyUtils.parseXml(result);
				JSONObject jsonObject = new JSONObject(str);
				String IsSuccess = jsonObject.getString("IsSuccess");
				String ErrorMsg = jsonObject.getString("ErrorMsg");
				if("true".equals(IsSuccess)) {
					JSONArray rst = jsonObject.getJSONArray("Rst");
					// New lists are built on each successful load, so entries from an earlier load
					// do not carry over.
					clist = new ArrayList<VoucherInfo>();
					mClist = new ArrayList<VoucherInfo>();
					Gson g = new Gson();
					Type type = new TypeToken<List<VoucherInfo>>() {}.getType();
					List<VoucherInfo >l = g.fromJson(rst.toString(),type);
					for (VoucherInfo v:l) {
						if(checkExpiryDate(v.getExpiryDate())){
							mClist.add(v);
						}else {
							clist.add(v);
						}
					}
					// After every load the usable list is shown, whichever tab was chosen before.
					adpAdapter = new VoucherInfoAdapter(this,clist, R.layout.listview_item_voucher);
					lvListView.setAdapter(adpAdapter);
				} else {
					SimpleHUD.showErrorMessage(YouHuiJuan.this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 205:
			try {
            String str = VolleyUtils.parseXml(result);
			JSONObject jsonObject = new JSONObject(str);
            String isSuccess = jsonObject.getString("IsSuccess");
            String errorMsg = jsonObject.getString("ErrorMsg");
            if("true".equals(isSuccess)) {
				   SimpleHUD.showSuccessMessage(YouHuiJuan.this, "领取成功");
			   } else {
				   SimpleHUD.showSuccessMessage(YouHuiJuan.this, errorMsg);
			   }
		} catch (Exception e) {
			e.printStackTrace();
		}
			// The list is cleared and reloaded whatever the claim outcome, even after a parse
			// error.
			clist.clear();
			getV();
			break;
		default:
			break;
		}
	}

	private void getVoucher(String code) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("releaseCode", code);
		map.put("mobile", userName);
		map.put("token", "123");
		VolleyRequest.getVolley(YouHuiJuan.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_Receive", map, new VolleyInterface() {


			@Override
			public void ResponseResult(String key) {
				dealWith(205,key);
			}

			@Override
			public void ResponError(VolleyError volleyerror) {
				Toast.makeText(YouHuiJuan.this, VolleyErrorHelper.getMessage(volleyerror), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on a scan that returns result code 34 to request 33; all other results are
		// ignored.
		if (requestCode == 33 && resultCode == 34) {
			String jsonSting = data.getStringExtra("package");
			System.out.println("JSONObject获取的优惠券的JSON是"+ jsonSting);
			// A payload of digits only is taken as a voucher code; otherwise it must be JSON
			// carrying ReleaseCode.
			if(TextUtils.isDigitsOnly(jsonSting)) {
				GetisDigitsOnly(jsonSting);
			} else {
					try {
						JSONObject json = new JSONObject(jsonSting);
					    releaseCode = json.getString("ReleaseCode");
					// A ReleaseCode of up to nine characters is claimed as a release code, and a
					// longer one is sent as a voucher code. For example, eight characters go to
					// getVoucher and ten go to GetisDigitsOnly.
					if(releaseCode.length()<=9){
						getVoucher(releaseCode);
					}else {
						GetisDigitsOnly(releaseCode);
					}
			} catch (JSONException e) {
				// A payload that is neither digits nor JSON with a ReleaseCode claims nothing.
				e.printStackTrace();
			}
		}
	}
	}
    //按券码领取优惠券
	private void GetisDigitsOnly(String str) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("voucherCode",str);
		map.put("mobile",userName);
		map.put("token","123");
		VolleyRequest.getVolley(YouHuiJuan.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_ReceiveNobody", map, new VolleyInterface() {


			@Override
			public void ResponseResult(String key) {
			// Handles its own reply instead of going through dealWith. Like case 205, it clears
			// clist and reloads after any outcome.
			try {
				String str = VolleyUtils.parseXml(key);
				JSONObject jsonObject = new JSONObject(str);
				String isSuccess = jsonObject.getString("IsSuccess");
				String errorMsg = jsonObject.getString("ErrorMsg");
				if("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(YouHuiJuan.this, "领取成功");
				} else {
					SimpleHUD.showErrorMessage(YouHuiJuan.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			clist.clear();
			getV();
			}

			@Override
			public void ResponError(VolleyError volleyerror) {
				Toast.makeText(YouHuiJuan.this, VolleyErrorHelper.getMessage(volleyerror), Toast.LENGTH_LONG).show();
			}
		});
	}

}
