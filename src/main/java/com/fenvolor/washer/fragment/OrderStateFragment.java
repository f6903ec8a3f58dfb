/*
 * Shows the status timeline of one laundry order and lets the user cancel, pay, rate or confirm
 * washing. initView reads the order and its type from the arguments, and getindentinfo posts to
 * one of two endpoints chosen by type. Every reply goes through dealWith, keyed by a code: 200 for
 * app orders, 300 for shop orders, 401 for cancel and 402 for confirm washing. Loaded states
 * rebuild the rows in setStateAdapter. For app orders, setStateAndXidi also shows a confirm panel
 * with a countdown from GetQRTime when the latest state is "7". Cancel, confirm and the return
 * from payment or rating all call getindentinfo again, so the screen is redrawn from the server
 * rather than patched locally.
 */
package com.fenvolor.washer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.entity.UserStatesEntity;
import com.fenvolor.washer.utlis.CountDown;
import com.fenvolor.washer.view.PaymentActivity;
import com.fenvolor.washer.view.PingjiaActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class OrderStateFragment extends Fragment {
	private UserIdent mIdent;
	private LinearLayout mContainer;
	private Context context;
	/**
	 * Order number taken from the UserIdent argument and sent as "billNo" in every request; it
	 * stays null when no order was passed, and then initView starts no load.
	 */
	private String BillNo;
	private TextView mJStime;
	private TextView mQRxidi;
	/**
	 * Countdown created only by GetQRTime; kept so that a reload leaving state "7" or onDestroy
	 * can stop its thread.
	 */
	private CountDown Count;
	private RelativeLayout mQRLayout;
	/**
	 * CreateDate of the last loaded state, in "yyyy-MM-dd HH:mm:ss"; GetQRTime parses it as the
	 * start of the confirm window.
	 */
	private String DXDtime;
	private String type; // "1" 为门店订单
	private RelativeLayout mSYSJLayout;
	private TextView cancel_tv;
	private RelativeLayout mCDLayout;
	private String useName;
	/**
	 * Prices from the last load, kept as strings and parsed only when Pay is tapped; an app-order
	 * load sets all three, a shop-order load sets only Price1.
	 */
	private String Price1;
 	private String PostPrice;
	private String LowestPrice;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_state, null);
		// Must be assigned before initView, which reads shared preferences with it and passes it
		// to every request and dialog.
		context = getActivity();

		initView(v);
		return v;
	}

	private void initView(View view) {
		mContainer = (LinearLayout) view
				.findViewById(R.id.order_state_fg_container);
		
		SharedPreferences sp=context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		useName = sp.getString("username", null);
		
		// The fragment must be created with an arguments bundle holding "indentinfo" and "type";
		// type is later compared with equals, so it must be non-null.
		mIdent = (UserIdent) getArguments().getSerializable("indentinfo");
		type = getArguments().getString("type");
		mQRLayout = (RelativeLayout) view
				.findViewById(R.id.fnt_indent_ensurn_layout);
		mJStime = (TextView) view.findViewById(R.id.fnt_time_tv);
		mQRxidi = (TextView) view.findViewById(R.id.fnt_ensurn_tv);
		cancel_tv = (TextView) view.findViewById(R.id.fnt_cancel_tv);

		mQRxidi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If GetQRTime has already written its expiry message, the window is over and
				// tapping only hides the panel; otherwise the confirm request is sent, and its 402
				// reply hides the panel and reloads.
				if (mJStime.getText().toString()
						.equals("系统已自动为您更新成洗涤中……")) {
					mQRLayout.setVisibility(View.GONE);
				} else {
					mQRxidi.endBatchEdit();
					GetEnsurn();
				}
			}
		});

		cancel_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel is hidden before the dialog opens, so it stays hidden even if the user
				// backs out, until a later app-order reload with state "7" shows it again.
				mQRLayout.setVisibility(View.GONE);
				CheDan();
			}
		});
		System.out.println("现在是那个订单:  手机App - 0  | 门店Shop - 1"+type);
		// Without an order nothing is requested and the timeline stays empty.
		if (mIdent == null || "null".equals(mIdent)) {
			return;
		} else {

			BillNo = mIdent.getBillNo();
			System.out.println("现在是那个订单手机App:"+BillNo);
			getindentinfo();
		}	
	}

	/**
	 * Computes the time left in a 1,800,000 ms (30 minute) window that starts at DXDtime. Example:
	 * DXDtime 10:00:00 and now 10:12:30 give result 750,000 and timedata 1,050,000, so the
	 * countdown starts at 17.5 minutes. Past 30 minutes timedata is negative; a DXDtime ahead of
	 * now pushes it above 1,800,000; both take the else branch.
	 */
	private void GetQRTime() {
		long time = 1800000;
		try {
			System.err.println("到待洗涤状态的时间是：" + DXDtime);
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Now is formatted and parsed back so both times are cut to whole seconds and read
			// through the same pattern and time zone.
			String nowtime = d.format(new Date());
			System.err.println("当前的时间是：" + nowtime);
			long result = d.parse(nowtime).getTime()
					- d.parse(DXDtime).getTime();
			long timedata = time - result;
			System.out.println("减去之后的时间是：" + result);
			System.out.println("减去之后要显示的时间是：" + timedata);
			if (timedata >= 0 && timedata <= 1800000) {
				Count = new CountDown(timedata, mJStime);
				Count.countdown();
			} else {
				mJStime.setText("系统已自动为您更新成洗涤中……");
				mQRLayout.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络获取到订单的基本信息
	 */
	private void getindentinfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("billNo", BillNo);
		map.put("token", "633333");

		// Shop orders ("1") use another endpoint and their reply is handled as code 300; any other
		// type is an app order, handled as 200. Network errors only show a toast.
		if (type.equals("1")) {
			VolleyRequest
					.getVolley(context)
					.SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Order_GetInfo",
							map, new VolleyInterface() {
								@Override
								public void ResponseResult(String json) {
									System.out.println("进入了300的dealWith(30 0,json)");
									dealWith(300, json);
								}

								@Override
								public void ResponError(VolleyError volleyError) {
									Toast.makeText(context,
											VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
								}
							});
		} else {
			VolleyRequest
					.getVolley(context)
					.SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_GetInfo",
							map, new VolleyInterface() {
								@Override
								public void ResponseResult(String json) {
									System.out.println("进入了200的dealWith(20 0,json)");
									dealWith(200, json);
								}

								@Override
								public void ResponError(VolleyError volleyError) {
									Toast.makeText(context,
											VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();

								}
							});
		}
	}

	/**
	 * Every reply passes through VolleyUtils.parseXml before it is read as JSON with IsSuccess,
	 * ErrorMsg and, on success, Rst. Any exception is printed, and the screen is left as it was.
	 */
	private void dealWith(int code, String json) {
		switch (code) {
		case 200:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONObject o = jo.getJSONObject("Rst");
					JSONArray ja = o.getJSONArray("States");
					Price1 = o.getString("Price");
					PostPrice = o.getString("PostPrice");
					LowestPrice = o.getString("LowestPrice");
					List<UserStatesEntity> list = new ArrayList<UserStatesEntity>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						System.out.println("数据库获得的数据States是："+obj.toString());
						// Repeated states collapse into one row: CheckHasState keeps the first
						// position but takes the later date. Example: states 0, 2, 0 give rows [0
						// with the third entry's date, 2].
						UserStatesEntity st = new UserStatesEntity(obj.getString("OrderState"),
								obj.getString("CreateDate"));
						if (!CheckHasState(st, list)) {
							list.add(st);
						}
					}
					setStateAdapter(list);
					setStateAndXidi(list);

				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A shop-order Rst holds only the current state, so the timeline always has one row;
		// setStateAndXidi is not called, so this path never shows the confirm panel.
		case 300:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONObject o = jo.getJSONObject("Rst");
					Price1 = o.getString("Price");
					List<UserStatesEntity> lists = new ArrayList<UserStatesEntity>();
					UserStatesEntity st = new UserStatesEntity(o.getString("OrderState"), o.getString("CreateDate"));
					lists.add(st);
					setStateAdapter(lists);
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 401:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				// A successful cancel reloads the order so the new state appears.
				if ("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(context, "撤销成功");
					getindentinfo();
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 402:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				// Success hides the panel at once and reloads the timeline.
				if ("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(context, "确认洗衣成功");
					mQRLayout.setVisibility(View.GONE);
					getindentinfo();
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置待收货确认洗涤中
	 * 
	 * @param list
	 */
	protected void setStateAndXidi(List<UserStatesEntity> list) {
		// Only the last entry matters: the loop leaves State and DXDtime at the last item's
		// values. An empty list keeps State "0" and the old DXDtime, so the panel is hidden.
		String State = "0";
		for (int i = 0; i < list.size(); i++) {
			State = list.get(i).getOrderState();
			DXDtime = list.get(i).getCreateDate();
		}
		if (State.equals("7")) {
			mQRLayout.setVisibility(View.VISIBLE);
			GetQRTime();
		} else {
			mQRLayout.setVisibility(View.GONE);
			// Leaving state "7" must stop a countdown started by an earlier load, or it would keep
			// writing into mJStime.
			if (Count != null) {
				Count.stopThread();
			}
		}
	}

	protected void setStateAdapter(final List<UserStatesEntity> list) {
		// Views are rebuilt from scratch on each load, so reloads never stack rows.
		mContainer.removeAllViews();
		int count = list.size();
		System.out.println("数据库获得的数据list.size()是：" + count);
		// A single row hides both connector lines; app orders always get a cancel action here,
		// whatever the state.
		if (count == 1) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			View vw = LayoutInflater.from(context).inflate(
					R.layout.fragment_order_state_item, null);

			View line1 = vw.findViewById(R.id.state_item_line1);
			View line2 = vw.findViewById(R.id.state_item_line2);
			TextView tip=(TextView) vw.findViewById(R.id.state_item_jiedan_tip);
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			TextView state = (TextView) vw.findViewById(R.id.state_item_state);
			TextView time = (TextView) vw.findViewById(R.id.state_item_time);
			final TextView caozuo = (TextView) vw.findViewById(R.id.state_item_caozuo);
			state.setText(getStateName(Integer.parseInt(list.get(0)
					.getOrderState())));
			time.setText(list.get(0).getCreateDate());
			if (type.equals("1")) {
				caozuo.setVisibility(View.GONE);
				tip.setVisibility(View.GONE);
			} else {
				tip.setVisibility(View.VISIBLE);
				caozuo.setVisibility(View.VISIBLE);
				caozuo.setText("撤单");
				caozuo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheDan();
					}
				});
			}
			mContainer.addView(vw, lp);
		} else if (count > 1) {
			List<Integer> constants = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				View vw = LayoutInflater.from(context).inflate(
						R.layout.fragment_order_state_item, null);

				View line1 = vw.findViewById(R.id.state_item_line1);
				View line2 = vw.findViewById(R.id.state_item_line2);
				TextView state = (TextView) vw
						.findViewById(R.id.state_item_state);
				TextView time = (TextView) vw.findViewById(R.id.state_item_time);
				final TextView caozuo = (TextView) vw
						.findViewById(R.id.state_item_caozuo);
				state.setText(getStateName(Integer.parseInt(list.get(i)
						.getOrderState())));
				time.setText(list.get(i).getCreateDate());
				// First row: only the lower connector and no action. Last row: only the upper
				// connector, green text and the action from getCaozuo. Middle rows: both
				// connectors and no action.
				if (i == 0) {
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.VISIBLE);
					caozuo.setVisibility(View.GONE);
				} else if (i == count - 1 && i != 0) {
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.INVISIBLE);
					state.setTextColor(getResources()
							.getColor(R.color.greenziti));

					if ("".equals(getCaozuo(Integer.parseInt(list.get(i)
							.getOrderState())))) {
						caozuo.setVisibility(View.GONE);
					} else {
						caozuo.setVisibility(View.VISIBLE);
						caozuo.setText(getCaozuo(Integer.parseInt(list.get(i)
								.getOrderState())));
					}
				} else {
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					caozuo.setVisibility(View.GONE);
				}
				
				// Every row gets a listener, but only the last row's label is visible. Dispatch
				// goes by label text, so these literals must match what getCaozuo returns.
				caozuo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = caozuo.getText().toString();
						if ("撤单".equals(name)) {
							CheDan();
						} else if ("付款".equals(name) ) {
							float p ;
							// Orders below LowestPrice pay PostPrice on top. Example: Price1 "25",
							// LowestPrice "30", PostPrice "5" gives 30.0; Price1 "40" gives 40.0.
							if (Float.parseFloat(Price1)<Float.parseFloat(LowestPrice)) {
								p = Float.parseFloat(Price1)+Float.parseFloat(PostPrice);
							}else{
								p = Float.parseFloat(Price1);
							}
							Intent intent3 = new Intent();
							intent3.putExtra("num", BillNo);
							intent3.putExtra("Price", String.valueOf(p));
							System.out.println("传递前的数据是:"+BillNo+"----"+Price1);
							intent3.setClass(context, PaymentActivity.class);
							// The result comes back through onActivityResult, where certain result
							// codes trigger a reload.
							startActivityForResult(intent3, 2003);
						} else if ("评价".equals(name)){
							Intent intent2 = new Intent();
							intent2.putExtra("num", BillNo);
							intent2.setClass(context, PingjiaActivity.class);
							startActivityForResult(intent2, 2002);
						}
					}
				});
				mContainer.addView(vw, lp);
			}
		}
	}

	/**
	 * The two order types number their states differently, so the same code names a different
	 * stage depending on type. Unlisted codes give an empty label.
	 */
	private String getStateName(int state) {
		String name = "";
		if (type.equals("1")) {
			switch (state) {
			case 0:
				name = "已下单";
				break;
			case 1:
				name = "已撤单";
				break;
			case 2:
				name = "洗涤中";
				break;
			case 3:
				name = "已回店";
				break;
			case 4:
				name = "待取衣";
				break;
			case 5:
				name = "已取衣";
				break;
			case 6:
				name = "待派送";
				break;
			case 7:
				name = "派送中";
				break;
			case 8:
				name = "已送达";
				break;
			case 9:
				name = "待归置";
				break;
			case 10:
				name = "待回柜";
				break;
			case 11:
				name = "回柜中";
				break;
			case 12:
				name = "已回柜";
				break;
			}
		} else {
			switch (state) {
			case 0:
				name = "已下单";
				break;
			case 1:
				name = "已撤单";
				break;
			case 2:
				name = "已接单";
				break;
			case 3:
				name = "已拒接";
				break;
			case 4:
				name = "待付款";
				break;
			case 5:
				name = "已付款";
				break;
			case 6:
				name = "已取衣";
				break;
			case 7:
				name = "待洗涤";
				break;
			case 8:
				name = "洗涤中";
				break;
			case 9:
				name = "已送达";
				break;
			case 10:
				name = "已评价";
				break;
			}
		}
		return name;
	}

	/**
	 * Uses the app-order numbering. It is only called for multi-row timelines, which only
	 * app-order loads produce. Code 3 and unlisted codes return "", and that hides the action.
	 */
	private String getCaozuo(int state) {
		String name = "";
		switch (state) {
		case 0:
			name = "撤单";
			break;
		case 1:
			name = "";
			break;
		case 2:
			name = "撤单";
			break;
		case 4:
			name = "付款";
			break;
		case 5:
			name = "撤单";
			break;
		case 6:
			name = "撤单";
			break;
		case 7:
			name = "";
			break;
		case 8:
			name = "";
			break;
		case 9:
			name = "评价";
			break;
		case 10:
			name = "";
			break;
		}
		return name;
	}

	/**
	 * Also has a side effect: a matching entry takes the newer CreateDate, and true tells the
	 * caller not to add a duplicate row.
	 */
	private boolean CheckHasState(UserStatesEntity usEntity,
			List<UserStatesEntity> list) {
		for (UserStatesEntity u : list) {
			if (usEntity.getOrderState().equals(u.getOrderState())) {
				u.setCreateDate(usEntity.getCreateDate());
				return true;
			}
		}
		return false;
	}



	/**
	 * 撤单Dialog
	 */
	@SuppressLint("InflateParams")
	private void CheDan() {
		// The dialog is shown first and its content is then replaced with delete_indent, so the
		// buttons can only be looked up after show.
		AlertDialog dialog = new AlertDialog.Builder(context).show();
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
						// The request always goes to the app-order cancel endpoint; its reply is
						// handled as 401, which reloads on success.
						dialog.dismiss();
						Map<String, String> map = new HashMap<String, String>();
						map.put("billNo", BillNo);
						map.put("token", "123");
						VolleyRequest
								.getVolley(context)
								.SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_Cancel",
										map, new VolleyInterface() {
											@Override
											public void ResponseResult(String json) {
												dealWith(401, json);
											}

											@Override
											public void ResponError(
													VolleyError volleyError) {
												Toast.makeText(
														context,
														VolleyErrorHelper
																.getMessage(volleyError),
														Toast.LENGTH_LONG)
														.show();
											}
										});
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread so it no longer updates mJStime after the fragment is gone.
		if (Count!=null) {
			System.out.println("Count线程进入里面");
			Count.stopThread();
		}
		System.out.println("进入销毁方法了 没");
	}

	/**
	 * 待收货状态确认洗涤
	 */
	private void GetEnsurn() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("billNo", BillNo);
		map.put("token", "123");
		VolleyRequest
				.getVolley(context)
				.SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_AcceptWashing",
						map, new VolleyInterface() {
							@Override
							public void ResponseResult(String json) {
								dealWith(402, json);
							}

							@Override
							public void ResponError(VolleyError volleyError) {
								Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError),Toast.LENGTH_LONG).show();
							}
						});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Codes 1801, 2003 and 2004 reload the order;
		// 2007 and 2008 only log.
		switch (resultCode) {
		case 1801:
			getindentinfo();
			System.out.println("2002返回的地方");
			break;
		case 2003:
			getindentinfo();
			System.out.println("2003返回的地方");
			break;
		case 2004:
			getindentinfo();
			break;
		case 2007:
			System.out.println("2008-1返回的地方");
			break;
		case 2008:
			System.out.println("2008返回的地方");
			break;
		default:
			break;
		}
	}
}
