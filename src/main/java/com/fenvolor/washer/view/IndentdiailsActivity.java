/*
 * Shows the full detail of a single laundry order and lets the user act on it: cancel it, confirm
 * washing, pay, rate it, or set a delivery time. onCreate resolves the bill number and binds every
 * view in setView. It then posts the bill number to the order-info service. Each network callback
 * hands its raw reply to dealWith with a local routing code (200 order info, 400 delivery info,
 * 401 cancel, 402 confirm wash), and dealWith fills the views. A successful order-info parse
 * always chains a delivery-info request, and a successful cancel or confirm always triggers a
 * fresh order-info request, so the screen redraws from server data after every action.
 */
package com.fenvolor.washer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.OrderDetailPayAdapter;
import com.fenvolor.washer.Adapter.UserClothInfoAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.PayRecords;
import com.fenvolor.washer.entity.UserClothInfo;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.entity.UserStatesEntity;
import com.fenvolor.washer.utlis.CountDown;
import com.fenvolor.washer.utlis.Tools;

import info.qualetro.simplehud.SimpleHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情的Activity 主要显示订单的所有信息
 */
public class IndentdiailsActivity extends Activity implements OnClickListener {
	LinearLayout mImgeBack;//返回按钮
	private ImageView mImgeShuaX;//刷新按钮
	// 标题的名称
	private GridView mGridBiaotou;//标题的布局
	/**
	 * Backing rows for the header grid; getdata recreates it before getData appends to it, so the
	 * five labels are never added twice.
	 */
	private List<Map<String, Object>> data_list;
	private SimpleAdapter adapter;
	/**
	 * Header labels shown in the grid above the clothing list, one cell per entry, in this order.
	 */
	private String[] name = new String[] { "名称", "颜色", "瑕疵", "价格",
			"状态" };









	private ListView mListView;//衣物列表
	private TextView mNmuber;//订单编号
	private TextView cancelXiDi;
	// 状态的信息显示
	private TextView xiadan, chedan, jiedan, fukuan, xidi, quyi, wancheng,
			pingjia, mJStime, mQRxidi,
			mDZxianshi;
	/**
	 * Creation time of the "7" (待洗涤) state; GetQRTime parses it with the pattern yyyy-MM-dd
	 * HH:mm:ss to start the countdown.
	 */
	private String DXDtime;
	/**
	 * Rebuilt on every order-info response, in the order the server lists the states; setStates
	 * walks it from first to last.
	 */
	private ArrayList<UserStatesEntity> States;
	/**
	 * Shop message from the order-info reply; setStates shows the remark layout for a cancelled
	 * order only when this is neither empty nor the text "null".
	 */
	private String mComment = "";
	private String mUserComment = "";
	private String shopName;
	private String LowestPrice,PostPrice;
	private TextView mRemark_info,mUserRemark_info;//店家留言的显示
	private LinearLayout mRemark_layout;
	private String StateData0;// 下单的时间

	private TextView mSum, mSumTime;//付款的部分
	private ListView mPayListView;//付款记录列表

	private ImageView ImgXD, ImgCD, ImgJD, ImgFK, ImgQY, ImgXDZ, ImgWC, ImgPJ;
	private TextView mSJxianshi;
	// 布局中按钮的实例
	private Button mButtonCD, mButtonFK, mButtonPJ, mButtonSYSJ;

	/**
	 * Countdown bound to mJStime; it is created only in GetQRTime, and it is stopped when a cancel
	 * state is drawn or the activity is destroyed.
	 */
	private CountDown Count;

	private ArrayList<UserClothInfo> ClothInfo;

	/**
	 * Holds the OrderState of the last entry in the States array after a response, or the initial
	 * "空" if no order info has been parsed yet; it is passed to the clothing adapter and returned
	 * to the caller by backinfo.
	 */
	private String mOrderState = "空";
	/**
	 * Order total as raw text from the server; "" or "null" are both treated as zero in the total
	 * display and the payment amount.
	 */
	private String Price1;// 衣物的金额
	private TextView chedanXD;// 上面撤单View
	private LinearLayout mZCLayout;
	private RelativeLayout mCDLayout;

	private RelativeLayout mSYSJLayout;
	/**
	 * Set to "1" when the rating screen is opened, so onResume refetches the order; "2" is set for
	 * the delivery-time screen, and onResume does nothing for it.
	 */
	private String state = "0";
	private String newOrderState = "";
	// 待洗涤状态下确认洗衣的布局
	private RelativeLayout mQRLayout;

	// 从上个界面中传递过来的
	private UserIdent indentinfo;

	/**
	 * Bill number sent with every request in this activity; it must be set before setView, which
	 * copies it into mNmuber.
	 */
	private String BillNo;
	private SharedPreferences userfangshi;
	
	/**
	 * "1" means the caller passed a UserIdent under "indent"; any other value means a bare
	 * "BillNo" extra. It is also returned unchanged by backinfo.
	 */
	private String flag = "0";
	
	/**
	 * Payment records from the latest order-info response; onResume clears it only when state is
	 * "1", which can only happen after at least one response has created it.
	 */
	private ArrayList<PayRecords> PayMent;

	private OrderDetailPayAdapter Payadpter = null;

	private TimerTask task;

	//标题和订单内容的Adapter
	UserClothInfoAdapter clothInfoAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.indent_ditails);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so callers must always supply
		// "flag" for the equals check below.
		flag = intent.getStringExtra("flag");
		if (flag.equals("1")) {
			indentinfo = (UserIdent) intent.getSerializableExtra("indent");
			BillNo = indentinfo.getBillNo();
		}else {
			BillNo = intent.getStringExtra("BillNo");
		}
		// Views must be bound before the request, because the response handler writes straight
		// into them, and setView reads BillNo, which is resolved above.
		setView();// 呼出该获取类的方法  显示所有的界面
		getindentinfo();//获取详细订单信息的方法
	   
	}
	/**
	 * 获取送衣时间的设置
	 */
	private void getsongyishezhi() {
		// Asks for the delivery place and time window; its reply goes to dealWith case 400, which
		// toggles between the time display and the set-time button.
		Map<String, String> map = new HashMap<>();
		map.put("billNo",BillNo);
		map.put("token", "123");
		VolleyRequest
		.getVolley(this)
		.SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Order_GetSendInfo",
				map,
				new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(400, result);
					}
					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(IndentdiailsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
					}
				});
	}
	
	
	@Override
	protected void onStart() {
		System.out.println("进入开始方法了  没");
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates mJStime after the activity is gone.
		if (Count!=null) {
			System.out.println("Count线程进入里面");
			Count.stopThread();
		}
		 System.out.println("进入销毁方法了 没");
	}
	@Override
	protected void onPause() {
		super.onPause();
		 System.out.println("进入暂停方法了 没");
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("进入重新开始方法了 有");
		// onResume also runs right after onCreate, but state starts as "0", so only a return from
		// the rating screen triggers this extra fetch.
		if (state.equals("1")) {
			PayMent.clear();
			
			getindentinfo();
		}else if (state.equals("2")) {
		}
		
	}
	
	

	/**
	 * 绘制标题
	 */
	private void getdata() {
		// A fresh list and a fresh SimpleAdapter are built on every order-info response, so the
		// header grid is replaced rather than appended to.
		data_list = new ArrayList<Map<String, Object>>();
		getData();
		String[] from = { "name" };
		int[] to = { R.id.fnt_indent_ditails_item_mingcheng };
		adapter = new SimpleAdapter(this, data_list,
				R.layout.indent_ditails_item_item, from, to);
		mGridBiaotou.setAdapter(adapter);

	}

	private List<Map<String, Object>> getData() {

		// Appends one map per header label to data_list, keyed "name" to match the adapter's from
		// array; it relies on data_list having just been emptied.
		for (int i = 0; i < name.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			data_list.add(map);

		}

		return data_list;
	}

	/**
	 * 获取订单的信息
	 */
	private void getindentinfo() {
		// The reply is routed as code 200, where the whole screen is rebuilt; network failures
		// only show a toast and leave the current views as they are.
		Map<String, String> map = new HashMap<>();
		map.put("billNo",BillNo);
		map.put("token", "123");
		VolleyRequest
		.getVolley(this)
		.SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Order_GetInfo",
				map,
				new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(200, result);
					}
					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(IndentdiailsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
					}
				});

		}


	/**
	 * 请求走公共解析
	 */
	public void dealWith(int which, String result) {
		// The codes are local routing tags chosen by each request method, not HTTP status codes;
		// every branch unwraps the reply with VolleyUtils.parseXml, reads IsSuccess and ErrorMsg,
		// and shows ErrorMsg through SimpleHUD when IsSuccess is not "true".
		switch (which) {
		case 200:
			Tools.closeProgressDialog();
			// New lists are created for each response, so data from an earlier fetch never mixes
			// with the new one, even if this parse fails partway.
			States = new ArrayList<UserStatesEntity>();
			PayMent = new ArrayList<PayRecords>();
			ClothInfo = new ArrayList<UserClothInfo>();
			try {
				// Any JSON error in this branch jumps to the catch below, which only prints the
				// trace; views already updated before the failing key stay as they were set.
				JSONObject object = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = object.getString("IsSuccess");
				String ErrorMsg = object.getString("ErrorMsg");
				if ("true".equals(IsSuccess)) {
					JSONObject obj = object.getJSONObject("Rst");
					Price1 = obj.getString("Price");
					mComment  = obj.getString("Comment");//店家留言
					mUserComment  = obj.getString("UserComment");//用户备注留言
					newOrderState = obj.getString("OrderState");
					shopName = obj.getString("ShopName");
					LowestPrice = obj.getString("LowestPrice");
					PostPrice = obj.getString("PostPrice");
					System.out.println("获得的所有订单的总金额是："+Price1);
					JSONArray array = obj.getJSONArray("States");
					System.out.println("获得状态的字符串array是："+array);
					// The loop overwrites mOrderState on each pass, so it ends as the last listed
					// state; for example, states "0","2","4" leave mOrderState at "4".
					for (int i = 0; i < array.length(); i++) {
						JSONObject stateinfo = array.getJSONObject(i);
						String CreateDate = stateinfo
								.getString("CreateDate");
						mOrderState = stateinfo.getString("OrderState");
						UserStatesEntity statesEntity = new UserStatesEntity(
								mOrderState, CreateDate);
						States.add(statesEntity);
					}
					JSONArray clothArray = obj.getJSONArray("ClothDetails");
					for (int j = 0; j < clothArray.length(); j++) {
						JSONObject stateinfo = clothArray.getJSONObject(j);
						UserClothInfo clothInfo = new UserClothInfo(
								stateinfo.getString("ClothName"),
								stateinfo.getString("ClothColor"),
								stateinfo.getString("Price"),
								stateinfo.getString("Remark"),
								stateinfo.getString("ClothState"));
						ClothInfo.add(clothInfo);
					}
					// 获得付款记录
					JSONArray PayArray = obj.getJSONArray("PayRecords");
					// The payment time shown is that of the first record in the array; with no
					// records a "not paid yet" text is shown instead.
					if (PayArray!=null&&PayArray.length()!=0) {
						for (int k = 0; k < PayArray.length(); k++) {
							JSONObject stateinfo = PayArray.getJSONObject(k);
							PayRecords payMent = new PayRecords(
									stateinfo.getString("CreateDate"), stateinfo.getString("PayType"), stateinfo.getString("Money"));
							PayMent.add(payMent);
						}
						mSumTime.setText("付款时间："+PayMent.get(0).getCreateDate()); 
					}else {
						mSumTime.setText("付款时间：您还没有付款……");
					}
					// The shop line is hidden when the name is empty or the literal text "null".
					if (!"".equals(shopName)&&!"null".equals(shopName)&&shopName!=null) {
						mRemark_info.setVisibility(View.VISIBLE);
						mRemark_info.setText("所属门店："+shopName);
					}else {
						mRemark_info.setVisibility(View.GONE);
					}
					// A lowest spend of exactly "0" gets a neutral wording; any other value tells
					// the user that the delivery fee applies below that amount.
					if (LowestPrice.equals("0")) {
						mUserRemark_info.setText("最低消费额："+LowestPrice+"元，上门费："+PostPrice+"元");
					}else {
						mUserRemark_info.setText("订单未满"+LowestPrice+"元，将收取上门费"+PostPrice+"元");
					}
					Setpay(PayMent);
					if (!"".equals(Price1)&&!"null".equals(Price1)) {
						// Example: Price1 "30", LowestPrice "50", PostPrice "10" gives "总金额:
						// 30元(需另收上门费10元)", and the pay button then charges 40; with Price1 "60"
						// only the 60 is shown.
						if (Float.parseFloat(Price1)<Float.parseFloat(LowestPrice)) {
							mSum.setText("总金额: " + Price1 + "元"+"(需另收上门费"+PostPrice+"元)");	
						}else {
							mSum.setText("总金额: " + Price1 + "元");		
						}
					}else {
						mSum.setText("总金额: " + 0.0 + "元");				
					}
					// setStates must run before setClothinfo, because it can stop the countdown,
					// while setClothinfo passes mOrderState, which was fixed by the loop above, to
					// the adapter.
					setStates(States);//设置状态的时间和进度条
					System.out.println("现在*******的状*********态是：  "+mOrderState+" 几");
					setClothinfo(ClothInfo);
					getdata();
					// The delivery-info request is made only after order info parses successfully,
					// so case 400 always finds the button and layout already set by setStates.
					getsongyishezhi();
					SimpleHUD.dismiss();//数据解析完毕设置圆圈结束
				
					// Restores the refresh icon that the refresh click swapped out; this happens
					// only on success, so a failed reply leaves the other icon showing.
					mImgeShuaX.setImageResource(R.drawable.shuaxin);
				} else {
					SimpleHUD.showErrorMessage(IndentdiailsActivity.this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 400:// 获取到送衣的信息
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");
				if ("true".equals(IsSuccess)) {
					JSONObject object = jo.getJSONObject("Rst");
					String mName = object.getString("SendPlaceName");
					String start =object.getString("SendTimeStart");
					String end = object.getString("SendTimeEnd");
					// The server sends the text "null" when no delivery window is set; the
					// set-time button is then shown instead of the time layout.
					if (!start.equals("null")&&!end.equals("null")) {
						mSYSJLayout.setVisibility(View.VISIBLE);
						mButtonSYSJ.setVisibility(View.GONE);
						System.out.println("获取的送衣开始时间是："+start);
						System.out.println("获取的送衣结束时间是："+end);
						// Example: start "d1 t1" and end "d2 t2" display as "d1 t1-t2", which
						// takes the date from the start only; both strings must contain a space,
						// or the index access throws and falls into the catch.
						String[] data = start.split(" ");
						String[] time = end.split(" ");
						String timeall = data[0]+" "+data[1]+"-"+time[1];
						System.out.println("获取的送的时间是："+timeall);
						mSJxianshi.setText(timeall);
					}else {
						mSYSJLayout.setVisibility(View.GONE);
						mButtonSYSJ.setVisibility(View.VISIBLE);
					}
					mDZxianshi.setText(mName);
				} else {
					SimpleHUD.showErrorMessage(IndentdiailsActivity.this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// 撤单的信息
		case 401:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");
				// After a successful cancel the whole order is refetched, so the cancel state and
				// hidden buttons come from the server reply rather than from local changes.
				if ("true".equals(IsSuccess)) {
					SimpleHUD.showSuccessMessage(this, "亲……撤销成功");
					getindentinfo();
				} else {
					SimpleHUD.showErrorMessage(this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 确定信息
		case 402:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");
				// Like cancel, a confirmed wash refreshes the order so the next state is drawn
				// from the server.
				if ("true".equals(IsSuccess)) {
					SimpleHUD.showSuccessMessage(this, "亲……确认洗衣成功");
					getindentinfo();
				} else {
					SimpleHUD.showErrorMessage(this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

	}
	/**
	 * 设置支付的信息
	 */
	private void Setpay(ArrayList<PayRecords> payMent) {
		// A new adapter is made on each response, and the list height is recomputed because the
		// pay list sits inside a ScrollView.
		Payadpter = new OrderDetailPayAdapter(this,payMent);
		mPayListView.setAdapter(Payadpter);
		setListView(mPayListView);
	}
	/**
	 * 设置衣物的信息
	 */
	private void setClothinfo(ArrayList<UserClothInfo> ClothInfo) {
		System.out.println("进入设置衣物adapter的方法里面了");
		// The first response creates the adapter and fixes the list height; later responses refill
		// the same adapter with the new items and state, and the height is not measured again.
		if (clothInfoAdapter==null) {
			clothInfoAdapter = new UserClothInfoAdapter(this,ClothInfo,mOrderState);
			mListView.setAdapter(clothInfoAdapter);
			setListView(mListView);
		}else {
			clothInfoAdapter.clear();
			clothInfoAdapter.append(ClothInfo,mOrderState);
		}
	}
	
	/**
	 * 计算ListView的高度
	 * @param mListView
	 */
	private void setListView(ListView mListView) {
		if (mListView != null) {
			ListAdapter listadapter = mListView.getAdapter();
			if (listadapter != null) {
				// Adds up each row's measured height, plus one divider between each pair of rows;
				// for example, 3 rows of 100px with a 2px divider give 300 + 2×2 = 304px.
				int totalHeight = 0;
				for (int i = 0; i < listadapter.getCount(); i++) {
					View listItem = listadapter.getView(i, null, mListView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = mListView.getLayoutParams();
				params.height = totalHeight
						+ (mListView.getDividerHeight() * (listadapter
								.getCount() - 1));
				mListView.setLayoutParams(params);
			}
		}
	}

	/**
	 * 设置状态信息的显示的
	 */
	private void setStates(ArrayList<UserStatesEntity> states) {
		// States are applied in list order and every branch sets button visibility, so the last
		// state wins; for example, "0","2","4" leaves the cancel button hidden and the pay button
		// shown.
		for (int i = 0; i < states.size(); i++) {
			// The placing time is also written into the accept slot with its waiting icon, until a
			// "2" entry overwrites it.
			if (states.get(i).getOrderState().equals("0")) {// 下单
				// 为下单的时间赋值
				StateData0 = states.get(i).getCreateDate();
				xiadan.setText(StateData0);
				ImgXD.setImageResource(R.drawable.xiadanlan);
				jiedan.setText(states.get(i).getCreateDate());
				ImgJD.setImageResource(R.drawable.dai_jiedan);
				mButtonCD.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("1")) {// 撤单

				// A cancel swaps the normal progress layout for the cancel layout and hides every
				// action button, whatever earlier states showed.
				mZCLayout.setVisibility(View.GONE);
				mCDLayout.setVisibility(View.VISIBLE);
				chedan.setText(states.get(i).getCreateDate());
				ImgCD.setImageResource(R.drawable.che_dan);
				mButtonCD.setVisibility(View.GONE);
				mButtonFK.setVisibility(View.GONE);
				mButtonPJ.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
				if (Count != null) {
					Count.stopThread();
				}
				mQRLayout.setVisibility(View.GONE);
				// The second and third checks test the same condition as the first; the layout is
				// shown only for a comment that is neither empty nor "null".
				if (!(mComment.equals("")||mComment.equals("null")||"".equals(mComment))) {
					mRemark_layout.setVisibility(View.VISIBLE);
				}else {
					mRemark_layout.setVisibility(View.GONE);
				}

			} else if (states.get(i).getOrderState().equals("2")) {// 接单

				mZCLayout.setVisibility(View.VISIBLE);
				jiedan.setText(states.get(i).getCreateDate());
				ImgJD.setImageResource(R.drawable.yijiedan);
				mButtonCD.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("4")) {// 待付款

				fukuan.setText(states.get(i).getCreateDate());
				ImgFK.setImageResource(R.drawable.dai_fukuan);
				mButtonCD.setVisibility(View.GONE);
				mButtonFK.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("5")) {// 已付款

				fukuan.setText(states.get(i).getCreateDate());
				ImgFK.setImageResource(R.drawable.yifukuan);
				mButtonFK.setVisibility(View.GONE);
				quyi.setText(states.get(i).getCreateDate());
				ImgQY.setImageResource(R.drawable.dai_quyi);
				mButtonCD.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("6")) {// 已取衣

				quyi.setText(states.get(i).getCreateDate());
				ImgQY.setImageResource(R.drawable.yiquyi);
				mButtonCD.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("7")) {// 待洗涤
				xidi.setText(states.get(i).getCreateDate());
				ImgXDZ.setImageResource(R.drawable.dai_xidi);
				mButtonCD.setVisibility(View.VISIBLE);
				mQRLayout.setVisibility(View.VISIBLE);
				DXDtime = states.get(i).getCreateDate();
				mButtonSYSJ.setVisibility(View.GONE);
				GetQRTime();
			} else if (states.get(i).getOrderState().equals("8")) {// 洗涤中
				mButtonCD.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
				mQRLayout.setVisibility(View.GONE);
				xidi.setText(states.get(i).getCreateDate());
				ImgXDZ.setImageResource(R.drawable.xidizhong);
				wancheng.setText(states.get(i).getCreateDate());
				ImgWC.setImageResource(R.drawable.dai_wancheng);
			} else if (states.get(i).getOrderState().equals("9")) {// 洗涤完成
				wancheng.setText(states.get(i).getCreateDate());
				ImgWC.setImageResource(R.drawable.yiwancheng);

				mButtonPJ.setVisibility(View.VISIBLE);

				pingjia.setText(states.get(i).getCreateDate());
				ImgPJ.setImageResource(R.drawable.dai_pingjia);
				mButtonCD.setVisibility(View.GONE);
				mQRLayout.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			} else if (states.get(i).getOrderState().equals("10")) {// 已评价

				pingjia.setText(states.get(i).getCreateDate());
				ImgPJ.setImageResource(R.drawable.yipingjia);
				mButtonPJ.setVisibility(View.GONE);
				mQRLayout.setVisibility(View.GONE);
				mButtonCD.setVisibility(View.GONE);
				mButtonSYSJ.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 获取确认
	 */
	private void GetQRTime() {
		try {
			// 进入待洗涤状态的时间
			System.err.println("到待洗涤状态的时间是：" + DXDtime);
			// 7200000 ms is two hours, the window shown for confirming the wash.
			long time = 7200000;
			// 设置时间格式
			SimpleDateFormat d = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// 获取当前的时间
			String nowtime = d.format(new Date());
			System.err.println("当前的时间是：" + nowtime);
			// Formatting the current time and parsing it again drops the milliseconds, so both
			// times are compared at second precision; example: DXDtime 10:00:00 and now 10:30:00
			// give result 1800000 and timedata 5400000, an hour and a half left.
			long result = d.parse(nowtime).getTime()
					- d.parse(DXDtime).getTime();
			 long timedata = time-result;
			System.out.println("减去之后的时间是：" + result);
			System.out.println("减去之后要显示的时间是："+timedata);

			// 如果剩余时间 小于两个小时 并且 >=0的时候更新显示
			if (timedata >= 0 && timedata <= 7200000) {
				Count = new CountDown(timedata, mJStime);
				Count.countdown();
			} else {
				mJStime.setText("系统已自动为您更新成洗涤中……");
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CutPasteId") private void setView() {
		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);
		cancelXiDi = (TextView) findViewById(R.id.fnt_cancel_tv);
		cancelXiDi.setOnClickListener(this);

		// 正常状态的布局
		mZCLayout = (LinearLayout) findViewById(R.id.fnt_indent_states_zhengchang_layout);
		// 撤单的布局
		mCDLayout = (RelativeLayout) findViewById(R.id.fnt_indent_ditails_state_chedan_layout);
		// 送衣时间的显示
		mSYSJLayout = (RelativeLayout) findViewById(R.id.fnt_songyi_time_xianshi_layout);
		// 送衣时间的文本显示
		mSJxianshi = (TextView) findViewById(R.id.fnt_songyi_xianshi_shijian_tv);
		// 送衣地址的显示
		mDZxianshi = (TextView) findViewById(R.id.fnt_songyi_xianshi_dizhi_tv);
		// 支付的列表显示
		mPayListView = (ListView) findViewById(R.id.fnt_indent_ditails_pay);
		// 刷新按钮
		mImgeShuaX = (ImageView) findViewById(R.id.fnt_clothes_category_jack_title_shuaxin);
		// A View keeps only one click listener, so the anonymous listener set on the next line is
		// the one that runs for the refresh icon.
		mImgeShuaX.setOnClickListener(this);
		mImgeShuaX.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImgeShuaX.setImageResource(R.drawable.shua_xin);
				// 设置点击转圈
				SimpleHUD.showLoadingMessage(IndentdiailsActivity.this, "亲……正在刷新,请稍候", true);
				getindentinfo();
			}
		});
		// 返回按钮
		mImgeBack = (LinearLayout) findViewById(R.id.bak_layout);
		mImgeBack.setOnClickListener(this);
		// 标题的布局 GridView
		mGridBiaotou = (GridView) findViewById(R.id.fnt_indent_ditails_biaotou);
		// 标题的具体信息布局 ListView
		mListView = (ListView) findViewById(R.id.fnt_indent_ditails_neirong);
		// 评价的按钮 Button
		mButtonPJ = (Button) findViewById(R.id.fnt_indent_ditals_pingjia);
		// 评价的点击事件
		mButtonPJ.setOnClickListener(this);
		// 付款的按钮
		mButtonFK = (Button) findViewById(R.id.fnt_indent_ditals_fukuan);
		mButtonFK.setOnClickListener(this);
		// 撤单的按钮
		mButtonCD = (Button) findViewById(R.id.fnt_indent_ditals_chedan);
		mButtonCD.setOnClickListener(this);
		// 送衣时间的按钮
		mButtonSYSJ = (Button) findViewById(R.id.fnt_indent_ditals_songyi_shijian);
		mButtonSYSJ.setOnClickListener(this);
		// 在带洗涤状态的时候显示的布局
		mQRLayout = (RelativeLayout) findViewById(R.id.fnt_indent_ensurn_layout);
		// 在带洗涤状态的时候显示的布局时间（倒计时）
		mJStime = (TextView) findViewById(R.id.fnt_time_tv);
		mQRxidi = (TextView) findViewById(R.id.fnt_ensurn_tv);
		mQRxidi.setOnClickListener(this);
		// 订单编号的显示位置
		mNmuber = (TextView) findViewById(R.id.fnt_indent_ditails_number_no);
		// BillNo is already resolved here; GetEnsurn and DoChedan later read the bill number back
		// from this TextView.
		mNmuber.setText(BillNo);
		// 下单的显示位置
		xiadan = (TextView) findViewById(R.id.fnt_indent_ditails_state_xiadan_textview);
		// 撤单的显示位置
		chedan = (TextView) findViewById(R.id.fnt_indent_ditails_state_chedan_textview);
		// 接单的显示位置
		jiedan = (TextView) findViewById(R.id.fnt_indent_ditails_state_jiedan_textview);
		// 付款的显示位置
		fukuan = (TextView) findViewById(R.id.fnt_indent_ditails_state_fukuan_textview);
		// 洗涤的显示位置
		xidi = (TextView) findViewById(R.id.fnt_indent_ditails_state_xidi_textview);
		// 取衣的显示位置
		quyi = (TextView) findViewById(R.id.fnt_indent_ditails_state_quyi_textview);
		// 完成的显示位置
		wancheng = (TextView) findViewById(R.id.fnt_indent_ditails_state_wancheng_textview);
		// 评价的显示位置
		pingjia = (TextView) findViewById(R.id.fnt_indent_ditails_state_pingjia_textview);
		// 状态的图片显示
		ImgXD = (ImageView) findViewById(R.id.fnt_indent_ditails_state_xiadan_img);
		// 撤单的图片
		ImgCD = (ImageView) findViewById(R.id.fnt_indent_ditails_state_chedan_img);
		// 接单的图片
		ImgJD = (ImageView) findViewById(R.id.fnt_indent_ditails_state_jiedan_img);
		// 付款的图片
		ImgFK = (ImageView) findViewById(R.id.fnt_indent_ditails_state_fukuan_img);
		// 取衣的图片
		ImgQY = (ImageView) findViewById(R.id.fnt_indent_ditails_state_quyi_img);
		// 待洗涤的图片
		ImgXDZ = (ImageView) findViewById(R.id.fnt_indent_ditails_state_xidi_img);
		// 完成的图片

		ImgWC = (ImageView) findViewById(R.id.fnt_indent_ditails_state_wancheng_img);
		// 评价的图片
		ImgPJ = (ImageView) findViewById(R.id.fnt_indent_ditails_state_pingjia_img);
		// 总金额
		mSum = (TextView) findViewById(R.id.pay_zonge);
		// 付款时间
		mSumTime = (TextView) findViewById(R.id.pay_zonge_time);
		// 所属门店的显示
		mRemark_info = (TextView) findViewById(R.id.fnt_indent_ditails_remark_info);
		// 最低消费额和上门费的显示
		mUserRemark_info = (TextView) findViewById(R.id.fnt_indent_ditails_userremark_info);
		mRemark_layout = (LinearLayout) findViewById(R.id.fnt_indent_ditails_remark_layout);
	}
	/**
	 * 监听物理Key键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled because this returns true for all key codes; only Back
		// does any work.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			backinfo();
			break;
		}
		return true;
	}
	/**
	 * 监听物理Key键返回的时候所做的处理
	 */
	public void backinfo() {
		// Returns the last parsed order state and the entry flag to the caller with result code 0,
		// so the calling screen can update its row.
		Intent intent = new Intent();
		intent.putExtra("State",mOrderState);
		intent.putExtra("flag",flag);
		setResult(0, intent);
		time1=0;
		IndentdiailsActivity.this.finish();
	
	}
	int time1 = 5;
	Timer timer = new Timer();
	@Override
	public void onClick(View v) {
		// The cancel text and the cancel button both open the same confirmation dialog.
		switch (v.getId()) {
		case R.id.bak_layout://返回的点击事件
			backinfo();
			break;
		case R.id.fnt_cancel_tv:
			// 撤单
			CheDan();
			break;
		case R.id.fnt_ensurn_tv:
			// Once the countdown has expired, tapping confirm only hides the layout and makes no
			// request.
			if (mJStime.getText().toString().equals("系统已自动为您更新成洗涤中……")) {
				mQRLayout.setVisibility(View.GONE);
			}else {
				mQRxidi.endBatchEdit();
				GetEnsurn();			
			}
			break;
		case R.id.fnt_indent_ditals_pingjia:// 评价
			// Marks that the rating screen was opened, so onResume refetches the order when this
			// activity comes back.
			state = "1";
			Intent intent2 = new Intent();
			intent2.putExtra("num", BillNo);
			intent2.setClass(IndentdiailsActivity.this, PingjiaActivity.class);
			startActivityForResult(intent2, 2002);
			break;
		case R.id.fnt_indent_ditals_fukuan:// 付款
			float p;
			// Uses the same rules as the total display: a missing price counts as 0, and a price
			// below LowestPrice has PostPrice added.
			if ("".equals(Price1)||"null".equals(Price1)) {// 没有金额时与上面显示的总金额一样按0算
				p = 0;
			} else if (Float.parseFloat(Price1)<Float.parseFloat(LowestPrice)) {
				p = Float.parseFloat(Price1)+Float.parseFloat(PostPrice);
			}else {
				p = Float.parseFloat(Price1);
			}
			Intent intent3 = new Intent();
			intent3.putExtra("num", BillNo);
			intent3.putExtra("Price", String.valueOf(p));
			System.out.println("传递前的数据是:"+BillNo+"----"+Price1);
			intent3.setClass(IndentdiailsActivity.this, PaymentActivity.class);
			startActivityForResult(intent3, 2003);
			break;
		case R.id.fnt_indent_ditals_chedan:// 撤单
			CheDan();
			break;

		case R.id.fnt_indent_ditals_songyi_shijian:// 送衣时间设置
			// The set-time button is hidden at once; it reappears only if a later delivery-info
			// reply still has no window.
			state = "2";
			SetSongyiTime();
			mButtonSYSJ.setVisibility(View.GONE);
			break;

		}

	}
	/**
	 * 打开送衣时间界面
	 */
	private void SetSongyiTime() {
		// Opens the delivery-time screen for this bill with request code 2008; its result triggers
		// no refresh here.
		Intent intent = new Intent();
		intent.setClass(IndentdiailsActivity.this,DeliverTimeActivity.class);
		intent.putExtra("billNo", BillNo);
		startActivityForResult(intent, 2008);
	}
	
	
	/**
	 * 确认洗衣
	 */
	private void GetEnsurn() {

		// This local variable hides the field of the same name and reads the number shown in
		// mNmuber, which setView filled from that field.
		String BillNo = mNmuber.getText().toString();
		Map<String, String> map = new HashMap<>();
		map.put("billNo", BillNo);
		map.put("token", "123");
		VolleyRequest
				.getVolley(this)
			.SendVolleyPostJsonString(
						"http://203.0.113.10:6789/LOS.asmx/Order_AcceptWashing",
						map,
						new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(402, result);
					}
					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(IndentdiailsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 撤单
	 */
	private void CheDan() {
		// The dialog is shown before setContentView so its window exists; one button only
		// dismisses it, the other dismisses it and then sends the cancel.
		final AlertDialog dialog = new AlertDialog.Builder(
				IndentdiailsActivity.this).show();
		dialog.setContentView(R.layout.delete_indent);
		dialog.findViewById(R.id.fnt_delate_indent).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.fnt_delate_chedan).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						DoChedan();
					}
				});
	}

	/**
	 * 执行撤单的方法
	 */
	private void DoChedan() {

		// Sends the cancel for the displayed bill; the reply goes to dealWith case 401.
		String BillNo = mNmuber.getText().toString();
		Map<String, String> map = new HashMap<>();
		map.put("billNo", BillNo);
		map.put("token", "123");
		VolleyRequest
				.getVolley(this)
				.SendVolleyPostJsonString(
						"http://203.0.113.10:6789/LOS.asmx/Order_Cancel",
						map,
						new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(401, result);
					}

					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(IndentdiailsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
					}
				});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, so a refresh depends on the code the child screen returns
		// (for example 1801 from rating or 2003 from payment), not on the request code used to
		// start it.
		switch (resultCode) {
		case 1801://评价返回
			getindentinfo();
			System.out.println("2002返回的地方");
			break;
		case 2003://付款返回
			getindentinfo();
			System.out.println("2003返回的地方");
			break;
		case 2004://待洗涤返回
			getindentinfo();
			break;
		case 2007:
			getindentinfo();
			break;
		case 2008://送衣返回
			System.out.println("2008返回的地方");
			break;
		}
	}
}
