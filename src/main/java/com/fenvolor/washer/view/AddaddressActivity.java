/*
 * Lets the user pick, add or edit an address and hands it back to the calling screen as an
 * activity result. onCreate reads the logged-in user and the "falg" extra, then setView binds
 * widgets, setlistner wires clicks and setState shapes the screen for the mode. In "list" mode,
 * saved addresses are fetched from the server and dealWith fills the list. In "listView" mode, a
 * passed UserAddressList is edited. Map picks go through BaiduMapActivity and come back through
 * onActivityResult, and every finishing path sets a result and closes the activity.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.AddressListAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.GuideView;
import com.fenvolor.washer.utlis.StoreData;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddaddressActivity extends Activity {

	private LinearLayout loading_tip;
	private LinearLayout common_layout;
	private LinearLayout no_list;
	private LinearLayout address_ok;
	private TextView address_tv;
	private EditText number_tv;
	private ListView common_list;
	private EditText address_alter_tv;
	/**
	 * Mode string supplied by the caller ("list", "listView", "1", "Addaddress" or other). It is
	 * compared with equals in setState and the click handlers, so the extra must be present.
	 */
	private String falg;
	private AddressListAdapter adapter;
	/**
	 * Null means no user is logged in. It is re-read from the "userinfo" preferences after the
	 * login screen returns result code 20.
	 */
	private String userName;
	private String type = "0";
	private UserAddressList dd;
	private TextView title;
	private TextView Add_TV;
	/**
	 * Coordinates as {latitude, longitude}, filled from PointY then PointX or from the map result.
	 * In add mode it stays null until the map returns, so a null array can be handed back.
	 */
	private double[] location;
	private String name;
	/**
	 * Filled in display order: the default address first, then the others in server order.
	 */
	private ArrayList<UserAddressList> userinfo = new ArrayList<UserAddressList>();
	private AddressXunfuFragment detailsAssertFragment; // 悬浮insert
	private boolean showAssert = false; // 悬浮是否显示
	private int launchMode;
	private View rootView; // mainView的标识
	/**
	 * Set by setShareFlag before any read; true only on the very first opening of this screen.
	 */
	private Boolean isFirstIn = false; // 是否是第一次启动
	private Button mButton;
	private RadioButton Ischecked; // 是否选中默认地址
	private RadioButton Ischecked_false; // 不是默认地址
	private LinearLayout CheckBox_layout;
	private GuideView mGuideView; // 显示悬浮

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.add_and_common_address);
		super.onCreate(savedInstanceState);
		SharedPreferences sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		userName = sp.getString("username", null);
		Intent intent1 = getIntent();
		falg = intent1.getStringExtra("falg");
		// Must run before the launchMode check because it sets isFirstIn. It also stores false at
		// once, so the overlay and guide appear at most once.
		setShareFlag();
		rootView = this.findViewById(R.id.add_and_common_address);
		launchMode = StoreData.launchMode;
		if (launchMode == 1) {
			if (isFirstIn) {
				createXuanfu();
			}
		}
		// setView has to come before setlistner and setState, which dereference the widgets it
		// assigns.
		setView();
		setlistner();
		setState();
	}

	/**
	 * 根据不同的情况显示不同的界面
	 */
	private void setState() {
		// "list" shows the confirm bar and the saved-address list; the list is loaded only when a
		// user is logged in.
		if (falg.equals("list")) {
			mButton.setVisibility(View.GONE);
			address_ok.setVisibility(View.VISIBLE);
			common_layout.setVisibility(View.VISIBLE);
			Intent name_intent = getIntent();
			name = name_intent.getStringExtra("name");
			if (userName != null) {
				getcommonAddress();
			} else {
				Add_TV.setText("您还没有登录，请先登录");
				no_list.setVisibility(View.VISIBLE);
				common_list.setVisibility(View.GONE);
			}

		} else if (falg.equals("listView")) {
			dd = (UserAddressList) getIntent().getSerializableExtra("name");
			address_tv.setText(dd.getName());
			address_alter_tv.setText(dd.getName());
			// Latitude comes from PointY and longitude from PointX, the same order used by list
			// clicks and the map result; e.g. PointX "116.4", PointY "39.9" gives {39.9, 116.4}.
			location = new double[] { Double.valueOf(dd.getPointY()), Double.valueOf(dd.getPointX()) };
			address_alter_tv.setVisibility(View.VISIBLE);
			address_tv.setVisibility(View.GONE);
			common_layout.setVisibility(View.GONE);
			address_ok.setVisibility(View.GONE);
			mButton.setVisibility(View.VISIBLE);
			CheckBox_layout.setVisibility(View.VISIBLE);
			mButton.setText("修 改 地 址");
			title.setText("修改地址");
			// Pre-selects one of the two radio buttons so the submit handler can read Ischecked to
			// decide whether to set this address as default.
			if (dd.isCheck()) { // 为true，说明是默认地址,
				Ischecked.setChecked(true);
			} else {
				Ischecked_false.setChecked(true);
			}
		} else if (falg.equals("1")) {
			Intent name_intent = getIntent();
			name = name_intent.getStringExtra("name");
			common_layout.setVisibility(View.GONE);
			address_ok.setVisibility(View.GONE);
			mButton.setVisibility(View.VISIBLE);
			mButton.setText("添 加 地 址");
			title.setText("添加地址");
		} else {
			title.setText("添加地址");
			common_layout.setVisibility(View.GONE);
			address_ok.setVisibility(View.GONE);
			mButton.setVisibility(View.VISIBLE);
		}

	}

	private void createXuanfu() {
		// Waits 500 ms so the root view has been laid out. The overlay sizes itself from rootView,
		// so it is skipped if the width is still 0.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int width = rootView.getWidth();
				if (width > 0) {
					detailsAssertFragment = new AddressXunfuFragment();
					getFragmentManager().beginTransaction().add(R.id.add_and_common_address, detailsAssertFragment)
							.commit();
				}
			}
		}, 500);
	}

	/**
	 * 从服务器获取常用地址列表
	 */
	private void getcommonAddress() {
		loading_tip.setVisibility(View.VISIBLE); // 加载加载界面
		new Thread() {
			public void run() {
				// 模拟加载操作
				super.run();
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			};
		}.start();
		// Posts the user's mobile and a token; the reply is parsed by dealWith with type 200.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Place_Get", map,
				new VolleyInterface() {
			@Override
			public void ResponseResult(String Result) {
				dealWith(200, Result);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				// On a network error only the loading indicator is hidden and a message is shown;
				// the list is left unchanged.
				loading_tip.setVisibility(View.GONE);
				Toast.makeText(AddaddressActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 布局初始化设置
	 */
	private void setView() {
		address_ok = (LinearLayout) findViewById(R.id.fnt_order_title_ok);
		mButton = (Button) findViewById(R.id.fnt_but_address);
		loading_tip = (LinearLayout) findViewById(R.id.loading_tip);
		common_layout = (LinearLayout) findViewById(R.id.fnt_common_layout);
		no_list = (LinearLayout) findViewById(R.id.fnt_mohu_no_list);
		address_tv = (TextView) findViewById(R.id.fnt_add_address_tv);
		Add_TV = (TextView) findViewById(R.id.fnt_address_tv);
		title = (TextView) findViewById(R.id.fnt_order_title);
		address_alter_tv = (EditText) findViewById(R.id.fnt_add_address_alter_tv);
		number_tv = (EditText) findViewById(R.id.fnt_add_number_tv);
		common_list = (ListView) findViewById(R.id.fnt_common_address_list);
		CheckBox_layout = (LinearLayout) findViewById(R.id.CheckBox_layout);
		Ischecked = (RadioButton) findViewById(R.id.address_Ischecked);
		Ischecked_false = (RadioButton) findViewById(R.id.address_Ischecked_false);
	}

	/**
	 * 监听事件，各布局被点击时触发
	 */
	private void setlistner() {
		address_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent2 = new Intent();
				// Not logged in: open the login screen with request code 20; onActivityResult
				// reloads userName when result code 20 comes back.
				if (userName == null) {
					Intent l_intent = new Intent();
					l_intent.setClass(AddaddressActivity.this, LoginActivity.class);
					AddaddressActivity.this.startActivityForResult(l_intent, 20);
				} else {
					// Forwards the current mode and its data to the map screen. Only the result
					// code 2006 is checked on return, not the request code 2005.
					if (falg.equals("list")) {
						intent2.putExtra("falg", "list");
						intent2.putExtra("name", name);
					} else if (falg.equals("Addaddress")) {
						intent2.putExtra("falg", "Addaddress");
					} else if (falg.equals("listView")) {
						intent2.putExtra("falg", "listView");
						intent2.putExtra("name", dd);
					} else if (falg.equals("1")) {
						intent2.putExtra("falg", "1");
						intent2.putExtra("name", name);
					}
					intent2.setClass(AddaddressActivity.this, BaiduMapActivity.class);
					AddaddressActivity.this.startActivityForResult(intent2, 2005);
				}
			}
		});

		address_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the chosen address with the typed house number, but only the address part
				// is checked for emptiness.
				String address = address_tv.getText().toString();
				String add = number_tv.getText().toString();
				getaddress(address + add, address, location);
			}
		});

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String address = address_tv.getText().toString();
				String add = number_tv.getText().toString();
				// Mode "1" requires a house number and returns result code 399 with separate
				// "dizhi", "men" and "latLng" extras instead of the combined string built by
				// getaddress.
				if (falg.equals("1")) {
					if (TextUtils.isEmpty(add)) {
						SimpleHUD.showErrorMessage(AddaddressActivity.this, "请输入楼号/门牌号等详细内容");
					} else {
						Intent intent = new Intent();
						intent.putExtra("dizhi", address);
						intent.putExtra("men", add);
						intent.putExtra("latLng", location);
						AddaddressActivity.this.setResult(399, intent);
						AddaddressActivity.this.finish();
					}
				} else if (falg.equals("listView")) {
					String dizhi = address_alter_tv.getText().toString();
					boolean Checked = Ischecked.isChecked();
					// The set-default request is fired without waiting for a reply; getaddress
					// then finishes the activity immediately.
					if (Checked) {
						Place_SetDefault();
					}
					getaddress(dizhi + add, dizhi, location);
				} else {
					getaddress(address + add, address, location);
				}
			}
		});

		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddaddressActivity.this.finish();
			}
		});
	}

	/**
	 * 将当前编辑的地址设为默认地址
	 */
	private void Place_SetDefault() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		// dd is assigned only in "listView" mode, which is the only path that calls this method.
		map.put("id", dd.getID());
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Place_SetDefault",
				map, new VolleyInterface() {
			@Override
			public void ResponseResult(String Result) {
				dealWith(300, Result);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(AddaddressActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 处理地址的数据，并将结果显示到UI
	 * 
	 * @param type
	 *            请求类型
	 * @param Result
	 *            服务器返回的数据
	 */
	private void dealWith(int type, String Result) {
		switch (type) {
		case 200:
			try {

				// The response body is passed through VolleyUtils.parseXml before JSON parsing;
				// the result must contain IsSuccess, ErrorMsg and, on success, the Rst array.
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(Result));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray jsonarray = jo.getJSONArray("Rst");
					if (null == jsonarray || jsonarray.length() == 0) {
						loading_tip.setVisibility(View.GONE);
						Add_TV.setText("您还没有地址！赶快添加地址吧~~");
						no_list.setVisibility(View.VISIBLE);
						common_list.setVisibility(View.GONE);
					} else {
						common_list.setVisibility(View.VISIBLE);
						no_list.setVisibility(View.GONE);
						UserAddressList info1 = null;
						// 首先将默认地址放到最上面
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = jsonarray.getJSONObject(i);
							boolean IsDefault = obj.getBoolean("IsDefault");
							if (IsDefault) {// 为true，说明是默认地址,设为第一个
								info1 = new UserAddressList(obj.getString("ID"), obj.getString("Name"),
										obj.getString("PointX"), obj.getString("PointY"), obj.getString("LastUsedTime"),
										obj.getString("CreateDate"), IsDefault);
							}
						}
						if (null != info1) {
							userinfo.add(info1);
						}
						// Second pass appends the non-defaults in server order; e.g. A(false),
						// B(true), C(false) produces the list B, A, C.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = jsonarray.getJSONObject(i);
							boolean IsDefault = obj.getBoolean("IsDefault");
							if (!IsDefault) {// 不是默认地址

								UserAddressList addressinfo = new UserAddressList(obj.getString("ID"),
										obj.getString("Name"), obj.getString("PointX"), obj.getString("PointY"),
										obj.getString("LastUsedTime"), obj.getString("CreateDate"), IsDefault);
								userinfo.add(addressinfo);
							}
						}
						setaddress(userinfo); // 将数据显示到UI
					}
				} else {
					loading_tip.setVisibility(View.GONE);
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 300:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(Result));
				String isSuccess = jo.getString("IsSuccess");
				jo.getString("ErrorMsg");
				// Whatever the outcome of the set-default call, the UI does not change.
				if ("true".equals(isSuccess)) {
					return;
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
	 * @param mUserinfo
	 *            数据
	 */
	private void setaddress(final ArrayList<UserAddressList> mUserinfo) {
		loading_tip.setVisibility(View.GONE);
		// Built over the same list that dealWith filled; "tianjia" is passed to the adapter as its
		// mode argument.
		adapter = new AddressListAdapter(AddaddressActivity.this, mUserinfo, R.layout.address_item, userName,
				"tianjia");
		common_list.setAdapter(adapter);
		// 设置监听器,监听选中的item
		common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row before returning. The name serves as both the full address
				// and the emptiness check, and latitude/longitude come from PointY/PointX.
				adapter.resetIcon(position);
				UserAddressList str = adapter.getItem(position);
				String address = str.getName();

				Double mLatitude = Double.valueOf(str.getPointY());
				Double mLongitude = Double.valueOf(str.getPointX());
				double[] dou = { mLatitude, mLongitude };
				getaddress(address, address, dou);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("进入requestCode是：" + requestCode);
		// Map result: shows the picked name and reads coordinates from the "ltLng" extra (the
		// outgoing result uses "latLng"). The guide view is shown only on the first launch in
		// launch mode 1.
		if (resultCode == 2006 && data != null) {
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");
			address_tv.setText(name);
			type = "1";
			location = data.getDoubleArrayExtra("ltLng");
			System.out.println("进入addaddress界面的resultCode==2007-1里面了：" + address);
			if (launchMode == 1) {
				if (isFirstIn) {
					setGuideView();
				}
			}
		}
		if (resultCode == 20) {
			System.out.println("进入addaddress界面的resultCode==20type=1里面了：");
			userName = getSharedPreferences("userinfo", MODE_PRIVATE).getString("username", null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @param strdizhi
	 *            返回给调用界面的完整地址
	 * @param add
	 *            用于判断是否为空的地址
	 * @param dou
	 *            地址的经纬度
	 */
	private void getaddress(String strdizhi, String add, double[] dou) {
		// add is the part that must be non-empty. Callers pass the bare address here, so a house
		// number alone cannot pass. Empty input only shows a toast and keeps the screen open.
		if (TextUtils.isEmpty(add)) {
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_LONG).show();
		} else {
			System.out.println("返回之前的地址Strdizhi是：" + strdizhi);
			Intent intent = new Intent();
			intent.putExtra("result", strdizhi);
			intent.putExtra("latLng", dou);
			// Result code 2006 carries "result" (full address text) and "latLng" (coordinates)
			// back to the caller.
			AddaddressActivity.this.setResult(2006, intent);
			AddaddressActivity.this.finish();
		}

	}

	/**
	 * 隐藏悬浮
	 */
	private void hideTheAssert() {
		// Called only from the overlay's own click handler, after detailsAssertFragment has been
		// set.
		getFragmentManager().beginTransaction().remove(detailsAssertFragment).commit();
		showAssert = false;
	}

	/**
	 * Full-screen overlay added by createXuanfu. It casts its host to AddaddressActivity, so it
	 * works only inside this activity. It sizes itself to rootView, registers itself in the host's
	 * fields, and removes itself when tapped.
	 */
	public static class AddressXunfuFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final AddaddressActivity activity = (AddaddressActivity) getActivity();
			// 加载布局
			View view = inflater.inflate(R.layout.xuanfu_address, null);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(activity.rootView.getWidth(),
					activity.rootView.getHeight());
			view.setLayoutParams(params);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.hideTheAssert();
				}
			});
			activity.detailsAssertFragment = this;
			activity.showAssert = true;
			return view;
		}
	}

	private void setGuideView() {
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.img_new_task_guide);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		// Highlights address_ok with a circular cut-out and shows the image at its lower left;
		// tapping the guide hides it.
		mGuideView = GuideView.Builder.newInstance(this).setTargetView(address_ok).setCustomGuideView(iv)
				.setDirction(GuideView.Direction.LEFT_BOTTOM).setShape(GuideView.MyShape.CIRCULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						mGuideView.hide();
					}
				}).build();
		mGuideView.show();
	}

	/**
	 * 判断是否是第一次加载,若是则为true
	 */
	private void setShareFlag() {
		// Uses its own preferences file; a missing key counts as a first launch. commit writes
		// false synchronously, so the next opening reads false.
		SharedPreferences pref = getSharedPreferences("AddaddressActivity", MODE_PRIVATE);
		isFirstIn = pref.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
		}
	}

}
