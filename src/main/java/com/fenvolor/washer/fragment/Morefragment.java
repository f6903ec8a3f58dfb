/*
 * Shows the signed-in user's orders in one pull-to-refresh list, drawn from three sources: mobile
 * orders, store orders and cabinet orders, with the first two also filtered by order state. A tab
 * switch or refresh calls getallindent for page one, and a pull-up goes through onLoadMore to
 * getAllIndent for the next page. Both post a form map through VolleyRequest and pass the reply to
 * MoredealWith with a code naming the source and mode. MoredealWith parses it, merges a per-bill
 * state stored in InfoDao, and hands the rows to setIndentinfo, setinfo or setGuiziToLv, which
 * replace or append an adapter. The shared fields isShop, isCanbnit, isPullToRefresh,
 * IsShopRefresh, caozuo and sum carry the current mode between these calls; without a stored
 * username every action opens LoginActivity instead.
 */
package com.fenvolor.washer.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.AllIndentAdapter;
import com.fenvolor.washer.Adapter.AllShopIndentAdapter;
import com.fenvolor.washer.Adapter.MyordersAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.InfoDao;
import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.entity.OrderEntity;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.utlis.PullToRefreshLayout;
import com.fenvolor.washer.utlis.Tools;
import com.fenvolor.washer.view.CabintIndentDetaileActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to its own buttons and to the PullToRefreshLayout's pull-down and pull-up gestures; all
 * three sources share one ListView, with one of the three adapters below attached at a time.
 */
public class Morefragment extends Fragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	/**
	 * Root inflated in onCreateView, kept so source switches in onClick can hand it back to
	 * setView.
	 */
	private View view;
	private RadioButton mRadBall,mRadBing,mRadBfinish;
	private FragmentActivity context;
	private ListView mListV;
	/**
	 * Sent as the "mobile" parameter of every request; null means nobody is signed in, and
	 * onResume rereads it from the "userinfo" preferences each time.
	 */
	private String userName;
	/**
	 * First-page loads clear all three adapters, but only the one matching the current source is
	 * rebuilt and attached.
	 */
	private AllIndentAdapter adapter;
	private AllShopIndentAdapter ShopAdapter;
	private MyordersAdapter orderAdapter;
	/**
	 * Kept across source switches, so switching back to mobile or store reuses the last chosen
	 * filter; the cabinet request never sends it.
	 */
	private String state="0";//0:全部订单；1进行中；2已完成
	/**
	 * Never reassigned in this class, so getallindent always asks for page one; later pages travel
	 * as getAllIndent's pageNum instead.
	 */
	private String pageNo="1";//页数
	private RelativeLayout line1,line2,line3;
	private LinearLayout mNoRegister;//未注册显示
	private TextView RegisterTV;
	private InfoDao mInfoDao;
	private RadioButton showMobile,showShop,order_Cabinet;//切换显示手机、门店和智能柜订单
	private RadioGroup TitileLayout;
	/**
	 * Rebuilt for every cabinet reply (codes 100 and 101), so it only ever holds the newest page.
	 */
	private List<OrderEntity> Chest_List_Entity;//智能柜子对应的实体参数
	/**
	 * Set to "shuaxin" by onRefresh and to "jiazai" by onLoadMore, both in cabinet mode only;
	 * setGuiziToLv and reply code 101 branch on it, and no code here sets it back to empty.
	 */
	private String caozuo="";
	private PullToRefreshLayout RefreshLayout;
	private ImageView mImgSet=null; //刷新图标
	private LinearLayout mImgSet_Layout; //布局
	/**
	 * Last page requested. getallindent resets it to 1 and onLoadMore pre-increments it: from 1
	 * the next pull asks for "2", the one after for "3".
	 */
	int sum=1;//当前加载的页数
	/**
	 * Row tapped last; onActivityResult updates this row when a detail screen reports a single
	 * state change.
	 */
	int mPosition;
	/**
	 * With isCanbnit these flags pick the source: isCanbnit true and isShop false means cabinet,
	 * isShop true and isCanbnit false means store, anything else means mobile.
	 */
	private boolean isShop=false;//是否显示门店订单
	private boolean isCanbnit=false;//是否显示智能柜订单
	/**
	 * True only while a pull-down refresh is in flight; reply handlers test it to end the refresh
	 * animation, and SetfreshFinish and SetloadmoreFinis both clear it.
	 */
	private boolean isPullToRefresh=false;//是否是下拉刷新
	private LinearLayout rly;
	/**
	 * Set by onRefresh in store mode so the store request skips its loading HUD; every reply and
	 * error path of the first-page request clears it.
	 */
	private boolean IsShopRefresh=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.indent_layout_frangment, null);
		// A null "username" in the private "userinfo" preferences means no one is signed in, and
		// then no request is sent.
		SharedPreferences shared=context.getSharedPreferences("userinfo",FragmentActivity.MODE_PRIVATE);
		userName =shared.getString("username", null);//用户名
		// Must run before any load, because the reply handlers use mListV, RefreshLayout and
		// mInfoDao.
		setView(view);
		if (userName!=null) {			
			getallindent(state); //刚进上这个页面
		}

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("进入订单的onResume方法了");
		// Rereads the user so a login finished in LoginActivity takes effect on return, then shows
		// either the list or the register panel and reloads page one with the current state.
		SharedPreferences shared=context.getSharedPreferences("userinfo",FragmentActivity.MODE_PRIVATE);
		userName=shared.getString("username", null);
		if (userName==null) {
			RefreshLayout.setVisibility(View.GONE);
			mNoRegister.setVisibility(View.VISIBLE);
		}else {
			RefreshLayout.setVisibility(View.VISIBLE);
			mNoRegister.setVisibility(View.GONE);
			getallindent(state); //刚进上这个页面
		}
	}
	/**
	 * 
	 * @param states
	 * 0:全部订单；1进行中；2已完成
	 */
	private void getallindent(String states) {
		// Every call here is a first-page load, so the page counter used by onLoadMore starts
		// again at 1.
		sum=1;
		if(userName==null){
			System.err.println("进入了用户名为空的状态" +userName );
		}else if (isShop==false&&isCanbnit==true) {//拿到的是智能柜子的订单
			// Cabinet branch: all adapters are cleared so rows of another source disappear before
			// the reply arrives, which MoredealWith handles as code 100.
			SimpleHUD.showLoadingMessage(context, "正在加载！请稍候……", true);				
			if (orderAdapter!=null) { //如果是第一次进来
				orderAdapter.clear();
			}
			if (adapter!=null) {
				adapter.clear();
			}
			if (ShopAdapter!=null) {
				ShopAdapter.clear();
			}
			Map<String, String> map=new HashMap<>();
			map.put("mobile", userName);
			map.put("pageNo", pageNo);
			map.put("pageSize", "10");
			map.put("token", "123");
			VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:4567/LC.asmx/Customer_Order", map, new VolleyInterface() {
				@Override
				public void ResponseResult(String json) {
					MoredealWith(100, json);
				}

				@Override
				public void ResponError(VolleyError error) {
					// A failure parses nothing: it closes the HUD and dialog, clears the
					// store-refresh flag, ends an active pull-down animation, then shows the
					// Volley error text.
					SimpleHUD.dismiss(); //获取不到数据的情况
					Tools.closeProgressDialog();
					IsShopRefresh=false;
					if (isPullToRefresh==true) {
						SetfreshFinish();
					}
					Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
				}
			}); 
		}else {//不是智能柜子，按门店或手机订单处理
			// Mobile and store requests share the same form fields, including the state filter;
			// only the endpoint and the reply code (600 or 200) differ.
			Map<String, String> map=new HashMap<>();
			map.put("mobile", userName);
			map.put("state",states);//"0"：全部订单 "1"：进行中 "2"：已完成
			map.put("pageNo", pageNo);
			map.put("pageSize", "10");
			map.put("token", "633333");
			if (isShop==true&&isCanbnit==false) { //拿到的是门店订单
				// During a store pull-down the refresh layout already shows progress, so the HUD
				// is left out.
				if (IsShopRefresh==false) {
					SimpleHUD.showLoadingMessage(context, "正在加载！请稍候……", true);		
				}										
				if (orderAdapter!=null) { //如果是第一次进来
					orderAdapter.clear();
				}
				if (adapter!=null) {
					adapter.clear();
				}
				if (ShopAdapter!=null) {
					ShopAdapter.clear();
				}
				VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Order_Query", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						MoredealWith(600, json); //获取注册门店的订单													
					}

					@Override
					public void ResponError(VolleyError error) {
						SimpleHUD.dismiss(); //获取不到数据的情况
						Tools.closeProgressDialog();
						IsShopRefresh=false;
						if (isPullToRefresh==true) {
							SetfreshFinish();
						}
						Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
					}
				}); 
			}else {
				if (orderAdapter!=null) {
					orderAdapter.clear();
				}
				if (adapter!=null) {//如果是第一次进来或者点击切换订单
					adapter.clear();
				}
				if (ShopAdapter!=null) {//如果是第一次进来
					ShopAdapter.clear();
				} 
				// No loading HUD is shown for mobile orders here; the refresh-icon click in
				// onClick shows one before calling.
				VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_Query", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						MoredealWith(200, json); //获取手机端的订单														
					}
					@Override
					public void ResponError(VolleyError error) {
						SimpleHUD.dismiss();
						Tools.closeProgressDialog();
						IsShopRefresh=false;
						if (isPullToRefresh==true) {
							SetfreshFinish();
						}
						Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
					}
				}); 
			}
		}	 
	}
 
	/**
	 * 根据不同的Code来进行不同解析
	 * @param code 例如100：获取柜子第一次请求数据，101：上拉加载，200：获取手机订单，400：获取手机订单后上拉加载，
	 * 	600：store界面获取订单，700：store界面上拉加载
	 */
	private void MoredealWith(int code,String response) {
		// Each branch reads VolleyUtils.parseXml(response) as a JSON object with IsSuccess,
		// ErrorMsg and Rst. A parse error or a missing key is only printed, and the HUD and
		// refresh animation are left as they were at that point.
		switch (code) {
		case 100:
			Tools.closeProgressDialog();
			// A new list per reply, so no rows carry over from an earlier page.
			Chest_List_Entity=new ArrayList<OrderEntity>();
			try {
				JSONObject objjson=new JSONObject(VolleyUtils.parseXml(response));
				String IsSuccess=objjson.getString("IsSuccess");
				String ErrorMsg=objjson.getString("ErrorMsg");
				
				SimpleHUD.dismiss(); //提示框消失
				IsShopRefresh=false;
				System.out.println("获取柜子的json字符串是："+"- " +objjson.toString());
				if ("true".equals(IsSuccess)) {
					JSONArray Rst=objjson.getJSONArray("Rst");
					// getString on an array yields its JSON text, so an empty result reads as
					// "[]"; it then shows the no-orders message and ends an active pull-down.
					String rst=objjson.getString("Rst");
					if (rst.equals("[]")) {
						SimpleHUD.showErrorMessage(context,"您还没有订单！赶快去下单吧！");
						if (isPullToRefresh==true) {
							SetfreshFinish();
						}										
					}else {
						Gson g=new Gson();
						Type type=new TypeToken<List<OrderEntity>>(){}.getType();
						// Gson maps each Rst element onto an OrderEntity, and each is copied into
						// a new OrderEntity whose last two constructor arguments are always true
						// and "" for cabinet rows.
						for (OrderEntity o : (List<OrderEntity>) g.fromJson(Rst.toString(), type)) {
							o.getCode();
							//如果是智能柜子的订单，采用下面这个绑定，即不需要获取衣服说明；也不需要获取衣服名
							OrderEntity orderEntity=new OrderEntity(o.getInputID(), o.getSiteName(), o.getCode(), o.getInputCount(), o.getInputDate(), o.isIsCancel(), o.getCancelDate(), o.isIsWashing(), o.getWashingDate(), o.getWashingUserCode(), o.isBack(), o.getBackputID(), o.getBackCount(), o.getPrice(), o.getWashedDate(), o.getWashedUserCode(), o.isIsOutput(), o.getOutputDate(), o.getOwn_Money(), o.getDisc_Money(), o.isIsBackOwn(), o.getBackOwnDate(), o.getBackOwnUserCode(), true, "");	
							Chest_List_Entity.add(orderEntity);
						}
						// setGuiziToLv uses caozuo to decide whether this page replaces the list
						// or is appended to it.
						setGuiziToLv(Chest_List_Entity);
					}
				}else {
					SimpleHUD.showErrorMessage(context,"您还没有订单！赶快去下单吧！");
					if (isPullToRefresh==true) {
						SetfreshFinish();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 101://上拉加载更多柜子订单
			Tools.closeProgressDialog();
			Chest_List_Entity=new ArrayList<OrderEntity>();
			try {
				JSONObject objjson=new JSONObject(VolleyUtils.parseXml(response));
				String IsSuccess=objjson.getString("IsSuccess");
				String ErrorMsg=objjson.getString("ErrorMsg");

				SimpleHUD.dismiss();//提示框消失
				// Cleared before the checks below, so each load-more path in this branch ends the
				// animation through SetloadmoreFinis.
				isPullToRefresh=false;
				if ("true".equals(IsSuccess)) {
					JSONArray Rst=objjson.getJSONArray("Rst");
					String rst=objjson.getString("Rst");
					// With caozuo "jiazai", an empty page marks the end of the list: a success
					// message is shown, the animation ends, and setGuiziToLv appends nothing.
					// Without it, an empty page means there are no orders at all.
					if (rst.equals("[]") && !caozuo.equals("jiazai")) {			
						SimpleHUD.showErrorMessage(context,"您还没有订单！赶快去下单吧！");										
					}else {
						if (caozuo.equals("jiazai") && rst.toString().equals("[]")) {
							SimpleHUD.showSuccessMessage(context, "已是全部订单");
							if (isPullToRefresh==false) {
								SetloadmoreFinis();
							}
						}else {
							Gson g=new Gson();
							Type type=new TypeToken<List<OrderEntity>>(){}.getType();
							for (OrderEntity o : (List<OrderEntity>) g.fromJson(Rst.toString(), type)) {
								o.getCode();
								OrderEntity orderEntity=new OrderEntity(o.getInputID(), o.getSiteName(), o.getCode(), o.getInputCount(), o.getInputDate(), o.isIsCancel(), o.getCancelDate(), o.isIsWashing(), o.getWashingDate(), o.getWashingUserCode(), o.isBack(), o.getBackputID(), o.getBackCount(), o.getPrice(), o.getWashedDate(), o.getWashedUserCode(), o.isIsOutput(), o.getOutputDate(), o.getOwn_Money(), o.getDisc_Money(), o.isIsBackOwn(), o.getBackOwnDate(), o.getBackOwnUserCode(), true, "");	
								Chest_List_Entity.add(orderEntity);
							}
						}	
						setGuiziToLv(Chest_List_Entity);
					}
				}else {
					if (isPullToRefresh==false) {
						SetloadmoreFinis();
					}
					SimpleHUD.showErrorMessage(context,ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200:
			Tools.closeProgressDialog();
			ArrayList<UserIdent> indentinfo=new ArrayList<UserIdent>();	//订单集合
			System.out.println("获取手机订单的json字符串是："+"- " +response);
			try {
				JSONObject objjson=new JSONObject(VolleyUtils.parseXml(response));
				String IsSuccess=objjson.getString("IsSuccess");
				String ErrorMsg=objjson.getString("ErrorMsg");
				SimpleHUD.dismiss();
				/*判断是否请求成功*/
				if ("true".equals(IsSuccess)) {//请求成功
					JSONArray Rst=objjson.getJSONArray("Rst");
					String rst=objjson.getString("Rst");
					if (rst.equals("[]")) {
						SimpleHUD.showErrorMessage(context,"您还没有订单！赶快去下单吧！");																						
						if (isPullToRefresh==true) {
							SetfreshFinish();																						
						}
					}else {
						
						// Each row's State starts at "1" and is replaced by the value stored in
						// InfoDao when the bill number is known locally; tapping a known bill
						// later writes "1" back.
						for (int i = 0; i < Rst.length(); i++) {
							JSONObject obj=Rst.getJSONObject(i);
							String BillNo = obj.getString("BillNo");
							String Price = obj.getString("Price");
							String CreateDate = obj.getString("CreateDate");
							String OrderState=obj.getString("OrderState");			
							String ShopName = obj.getString("ShopName");
							String GetTimeStart = obj.getString("GetTimeStart");
							String GroupID=obj.getString("GroupID");
							String Count = obj.getString("Count");
							String State="1";
							if (mInfoDao.checkIsHas(BillNo)) {//如果订单存在
								State=mInfoDao.getStateOrder(BillNo); //本地保存的状态
							}
							indentinfo.add(new UserIdent(BillNo, Price, CreateDate, OrderState, ShopName, GetTimeStart, GroupID, State,Count));													
						}	
						//刷新
						setIndentinfo(indentinfo);
					}
				}else {//请求失败						
					SimpleHUD.showErrorMessage(context,ErrorMsg);
					if (isPullToRefresh==true) {
						SetfreshFinish();																						
					}
				}							
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 400: //上拉加载，获取手机订单
			Tools.closeProgressDialog();
			ArrayList<UserIdent> indentinfo2=new ArrayList<UserIdent>();	//订单集合
			System.out.println("获取手机订单的上拉加载json字符串是："+"- " +response);
			try {
				JSONObject objjj=new JSONObject(VolleyUtils.parseXml(response));
				// Rst is read here before IsSuccess is checked, so a reply without Rst goes
				// straight to the catch.
				JSONArray Rst=objjj.getJSONArray("Rst");
				String IsSuccess=objjj.getString("IsSuccess");
				String ErrorMsg=objjj.getString("ErrorMsg");
				SimpleHUD.dismiss();
				/*判断是否请求成功*/
				if ("true".equals(IsSuccess)) {//请求成功
					// For an empty page the message is shown and the animation ended; the loop
					// then adds nothing, and setinfo appends an empty list and ends load-more a
					// second time.
					if (Rst.length()==0) {
						SimpleHUD.showSuccessMessage(context, "目前没有更多订单");
						if (isPullToRefresh==false) {
							SetloadmoreFinis();																						
						}
					}
					for (int i = 0; i < Rst.length(); i++) {
						JSONObject obj=Rst.getJSONObject(i);
						String BillNo = obj.getString("BillNo");
						String Price = obj.getString("Price");
						String CreateDate = obj.getString("CreateDate");
						String OrderState=obj.getString("OrderState");
						String ShopName = obj.getString("ShopName");
						String GetTimeStart = obj.getString("GetTimeStart");
						String GroupID=obj.getString("GroupID");
						String Count = obj.getString("Count");
						String State="1";
						if (mInfoDao.checkIsHas(BillNo)) {
							State=mInfoDao.getStateOrder(BillNo); //本地保存的状态
						}
						indentinfo2.add(new UserIdent(BillNo, Price, CreateDate, OrderState, ShopName, GetTimeStart, GroupID, State,Count));													
					}	
					// Appends to the current mobile or store adapter rather than replacing it.
					setinfo(indentinfo2);
				}else {//请求失败															
					SimpleHUD.showErrorMessage(context,ErrorMsg);
					if (isPullToRefresh==false) {
						SetloadmoreFinis();																						
					}
				}							
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 600: //获取门店订单
			Tools.closeProgressDialog();
			ArrayList<UserIdent> ShopIndent=new ArrayList<UserIdent>();	//订单集合
			System.out.println("获取门店的json字符串是："+"- " +response);
			try {
				JSONObject objjson=new JSONObject(VolleyUtils.parseXml(response));
				String IsSuccess=objjson.getString("IsSuccess");
				String ErrorMsg=objjson.getString("ErrorMsg");
				SimpleHUD.dismiss();
				// A store reply ends the store refresh, so the next store load shows the HUD
				// again.
				IsShopRefresh=false;
				/*判断是否请求成功*/
				if ("true".equals(IsSuccess)) {//请求成功
					JSONArray Rst=objjson.getJSONArray("Rst");
					String rst=objjson.getString("Rst");
					if (rst.equals("[]")) {
						SimpleHUD.showErrorMessage(context,"您还没有订单！赶快去下单吧！");																						
						if (isPullToRefresh==true) {
							SetfreshFinish();																						
						}
					}else {//进行向List实体传递参数			
						for (int i = 0; i < Rst.length(); i++) {
							JSONObject obj=Rst.getJSONObject(i);
							String BillNo = obj.getString("BillNo");
							String Price = obj.getString("Price");
							String CreateDate = obj.getString("CreateDate");
							String OrderState=obj.getString("OrderState");
							String ShopName = obj.getString("ShopName");
							String Count = obj.getString("Count");
							String State="1";
							if (mInfoDao.checkIsHas(BillNo)) {
								State=mInfoDao.getStateOrder(BillNo); //本地保存的状态
							}
							// Store rows carry no pickup time or group id, so those two UserIdent
							// fields are null, unlike mobile rows.
							ShopIndent.add(new UserIdent(BillNo, Price, CreateDate, OrderState, ShopName, null, null, State,Count));													
						}	
						setIndentinfo(ShopIndent);
					}
				}else {//请求失败							
					if (isPullToRefresh==true) {
						SetfreshFinish();																						
					}
					SimpleHUD.showErrorMessage(context,ErrorMsg);
				}							
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 700: //上拉加载，获取门店订单
			Tools.closeProgressDialog();
			ArrayList<UserIdent> ShopIndents=new ArrayList<UserIdent>();	//订单集合
			System.out.println("获取门店的json字符串是："+"- " +response);
			try {
				JSONObject objjson=new JSONObject(VolleyUtils.parseXml(response));
				String IsSuccess=objjson.getString("IsSuccess");
				String ErrorMsg=objjson.getString("ErrorMsg");
				SimpleHUD.dismiss();
				/*判断是否请求成功*/
				if ("true".equals(IsSuccess)) {//请求成功代码
					JSONArray Rst=objjson.getJSONArray("Rst");
					// Same end-of-list handling as code 400: the message, then an empty append
					// through setinfo.
					if (Rst.length()==0) {
						SimpleHUD.showSuccessMessage(context, "目前没有更多订单");
						if (isPullToRefresh==false) {
							SetloadmoreFinis();																						
						}
					}
					for (int i = 0; i < Rst.length(); i++) {
						JSONObject obj=Rst.getJSONObject(i);
						String BillNo = obj.getString("BillNo");
						String Price = obj.getString("Price");
						String CreateDate = obj.getString("CreateDate");
						String OrderState=obj.getString("OrderState");
						String ShopName = obj.getString("ShopName");
						String Count = obj.getString("Count");
						String State="1";
						if (mInfoDao.checkIsHas(BillNo)) {
							State=mInfoDao.getStateOrder(BillNo); //本地保存的状态
						}
						ShopIndents.add(new UserIdent(BillNo, Price, CreateDate, OrderState, ShopName, null, null, State,Count));													
					}	
					setinfo(ShopIndents);
				}else {//请求失败								
					SimpleHUD.showErrorMessage(context,ErrorMsg);
					if (isPullToRefresh==false) {
						SetloadmoreFinis();																						
					}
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
	 * Adds a later page to the adapter of the current source, creating and attaching one if none
	 * exists, then ends the load-more animation. Cabinet pages go through setGuiziToLv instead.
	 */
	private void setinfo(ArrayList<UserIdent> indentinfo2) {
		if (isShop==true) {
			if (ShopAdapter==null) {
				ShopAdapter=new AllShopIndentAdapter(context, indentinfo2);
				mListV.setAdapter(ShopAdapter);
			}else {
				ShopAdapter.appendData(indentinfo2);
			}
		}else {
			if (adapter==null) {	
				adapter=new AllIndentAdapter(context, indentinfo2);
				mListV.setAdapter(adapter);
			}else {
				adapter.appendData(indentinfo2);
			}
		}
		SetloadmoreFinis();
	}
	/**
	 * Clears isPullToRefresh at once, but refreshFinish runs from a Handler message on the calling
	 * thread's looper, so it runs after the current callback returns.
	 */
	private void SetfreshFinish() {//解决刷新的完成
		isPullToRefresh=false;										
		Handler handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RefreshLayout.refreshFinish(0);
			}
		};
		handler.sendEmptyMessageAtTime(0,500);
	}

	/**
	 * Same pattern as SetfreshFinish, but it ends the pull-up animation with loadmoreFinish.
	 */
	private void SetloadmoreFinis() { //结束上拉加载的动画
		isPullToRefresh=false;										
		Handler handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RefreshLayout.loadmoreFinish(0);
			}
		};
		handler.sendEmptyMessageAtTime(0,500);
	}
	/**
	 * Always builds a new adapter over this first page and attaches it, dropping earlier pages; a
	 * pull-down only adds ending the refresh animation.
	 */
	private void setIndentinfo(ArrayList<UserIdent> indentinfo) {
		if (isShop==true) {
			if (isPullToRefresh==false) {
				ShopAdapter=new AllShopIndentAdapter(context, indentinfo);
				mListV.setAdapter(ShopAdapter);
			}else {							
				ShopAdapter=new AllShopIndentAdapter(context, indentinfo);
				mListV.setAdapter(ShopAdapter);
				SetfreshFinish();
				System.out.println("下拉传进来的AppIndent数据是："+indentinfo);
			}
		}else {
			if (isPullToRefresh==false) {
				adapter=new AllIndentAdapter(context, indentinfo);
				mListV.setAdapter(adapter);
			}else {							
				adapter=new AllIndentAdapter(context, indentinfo);
				mListV.setAdapter(adapter);
				SetfreshFinish();
				System.out.println("下拉传进来的AppIndent数据是："+indentinfo);
			}
		}
	}
	/**
	 * 将返回来的数据，绑定到底部，解决上拉加载和刷新
	 * @param chest_List_Entity
	 */
	protected void setGuiziToLv(List<OrderEntity> chest_List_Entity) {
		// On "shuaxin" the page replaces the list and ends the refresh; on "jiazai" it is
		// appended, or becomes the list if no adapter exists yet; any other value replaces the
		// list, as on first entry.
		if (caozuo.equals("shuaxin")) {//表示刷新
			orderAdapter=new MyordersAdapter(context, chest_List_Entity);
			mListV.setAdapter(orderAdapter);			
			SetfreshFinish();											
		}else if("jiazai".equals(caozuo)) {//表示加载更多
			if (orderAdapter==null) {			
				orderAdapter=new MyordersAdapter(context, chest_List_Entity);
				mListV.setAdapter(orderAdapter);
			}else {
				orderAdapter.appendData(chest_List_Entity);
			}
			SetloadmoreFinis();
		}else {
			//第一次进入界面
			orderAdapter= new MyordersAdapter(context, chest_List_Entity);
			mListV.setAdapter(orderAdapter);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 0 with extras is handled, as returned by the detail screens opened with
		// request code 200: flag "1" updates the row at mPosition in place, and any other flag
		// reloads page one.
		switch (resultCode) {
		case 0:
			if (data!=null) {//说明是状态的改变
				String flag=data.getStringExtra("flag"); 
				if (flag.equals("1")) { //表示只刷新单条
					String state=data.getStringExtra("State");
					System.out.println("type=1情况下刷新item");
					System.out.println("type=1情况下刷新item"+state);
					// Pushes the new state into the mobile adapter's row at mPosition unless it is
					// null or equals the marker string compared here.
					if (state!=null&&!state.equals("空")) {
						adapter.addstate(mPosition,state);
					}
				}else { //刷新页面
					if (userName!=null) {					
						getallindent(state);
						System.out.println("type=0情况下刷新listview");
					}
				}
			}
			break;
		}
	}	
	private void setView(View view) {
		// onClick calls setView again on every source switch, which looks up all views again,
		// registers the listeners again and replaces mInfoDao.
		mInfoDao =new InfoDaoImpl(context);//orderdao实现初始化
		//	刷新图标
		mImgSet=(ImageView)view.findViewById(R.id.massge_indent_set_pp);
		mImgSet_Layout=(LinearLayout) view.findViewById(R.id.massge_indent_set_pp_layout);
		mImgSet_Layout.setOnClickListener(this);
		//	获取刷新下拉列表布局，其实这个refresh_view，也就是那个最大的布局
		RefreshLayout=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		RefreshLayout.setOnRefreshListener(this); //下拉刷新和上拉加载的监听
		mListV=(ListView) view.findViewById(R.id.fnt_indent_list_all_list);
		line1=(RelativeLayout) view.findViewById(R.id.order_line1);
		line2=(RelativeLayout) view.findViewById(R.id.order_line2);
		line3=(RelativeLayout) view.findViewById(R.id.order_line3);
		showMobile=(RadioButton) view.findViewById(R.id.order_mobile);
		showShop=(RadioButton) view.findViewById(R.id.order_shop);
		order_Cabinet=(RadioButton) view.findViewById(R.id.order_Cabinet);
		TitileLayout=(RadioGroup) view.findViewById(R.id.fnt_indent_radiogroup);
		rly=(LinearLayout) view.findViewById(R.id.rly);
		showMobile.setOnClickListener(this);
		showShop.setOnClickListener(this);
		order_Cabinet.setOnClickListener(this);		
		// The source flags choose which adapter owns the tapped row and which detail screen opens;
		// both screens use request code 200, so their result comes back to onActivityResult.
		mListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition=position;
				Intent intent=new Intent();
				if (isShop==false&&isCanbnit==true) {
					OrderEntity Orderinfo=(OrderEntity) orderAdapter.getItem(mPosition);			
					// Cabinet rows are OrderEntity objects and open with type "2"; store rows use
					// "1" and mobile rows "0".
					intent.putExtra("type", "2");
					intent.putExtra("indent", Orderinfo);					
					intent.setClass(context,CabintIndentDetaileActivity.class);	
					startActivityForResult(intent, 200);
				}else {					
					UserIdent indentinfo;			
					if (isShop==true&&isCanbnit==false) {
						indentinfo=(UserIdent) ShopAdapter.getItem(mPosition);			
						intent.putExtra("type", "1");
					}else {
						indentinfo = (UserIdent) adapter.getItem(mPosition);
						intent.putExtra("type", "0");						
					}
					// Opening a bill known to InfoDao stores state "1" for it and updates the
					// shown row at once, so the list matches the database.
					if (mInfoDao.checkIsHas(indentinfo.getBillNo())) {
						mInfoDao.updateopstateInfo("1",indentinfo.getBillNo());	//数据更新
						indentinfo.setState("1");//赋值
						/*刷新数据*/
						if (isShop==true) {
							ShopAdapter.notifyDataSetChanged();
						}else {
							adapter.notifyDataSetChanged();
						}
					}
					intent.putExtra("indent", indentinfo);
					intent.setClass(context,IndentDetailActivity2.class);
					startActivityForResult(intent, 200);
				}
			}					
		});	
		mRadBall=(RadioButton) view.findViewById(R.id.fnt_group_all);
		mRadBall.setOnClickListener(this);
		mRadBing=(RadioButton) view.findViewById(R.id.fnt_group_ing);
		mRadBing.setOnClickListener(this);
		mRadBfinish=(RadioButton) view.findViewById(R.id.fnt_group_finsh);
		mRadBfinish.setOnClickListener(this);
		mNoRegister=(LinearLayout) view.findViewById(R.id.fnt_me_no_register);
		RegisterTV=(TextView) view.findViewById(R.id.fnt_indent_register_layout);
		RegisterTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three state tabs move the underline to themselves, set state to "0", "2" or "1" and
		// reload page one; without a user they open the login screen instead.
		case R.id.fnt_group_all:
			isPullToRefresh=false;
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);
			if (userName==null) {	
				StartActivity();
			} else {
				if (isShop==true) {
					state="0";
					sum=1;
					System.out.println("state0 -"+state);
					getallindent(state);
				}else {					
					state="0";
					sum=1;
					System.out.println("state0 - "+state);
					getallindent(state);				
				}
			}	
			break;
		case R.id.fnt_group_finsh:
			isPullToRefresh=false;
			line3.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line1.setVisibility(View.INVISIBLE);

			if (userName==null) {	
				StartActivity();										
			} else {
				if (isShop==true) {
					state="2";
					sum=1;
					System.out.println("state2 - "+state);
					getallindent(state);		
				}else {					
					state="2";
					sum=1;
					System.out.println("state2 - "+state);
					getallindent(state);					
				}
			}	
			break;
		case R.id.fnt_group_ing:
			isPullToRefresh=false;
			line2.setVisibility(View.VISIBLE);
			line1.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);

			if (userName==null) {	
				StartActivity();										
			} else {
				if (isShop==true) {
					state="1";
					sum=1;
					System.out.println("state1 - "+state);
					getallindent(state);
				}else {					
					state="1";
					sum=1;
					System.out.println("state1 - "+state);
					getallindent(state);					
				}
			}

			break;
		// Source buttons reset paging and pull-down mode, show the state tabs (hidden for cabinet
		// orders, whose request sends no state), rebind the views and reload with the current
		// state.
		case R.id.order_mobile:
			TitileLayout.setVisibility(View.VISIBLE);
			rly.setVisibility(View.VISIBLE);
			isShop=false; //不是门店的情况
			sum=1;
			isCanbnit=false;
			isPullToRefresh=false;
			setView(view);
			getallindent(state);
			break;
		case R.id.order_Cabinet:
			TitileLayout.setVisibility(View.GONE);
			rly.setVisibility(View.GONE);
			isCanbnit=true;
			isShop=false;
			isPullToRefresh=false;
			sum=1;
			setView(view);
			getallindent(state);
			break;	
		case R.id.order_shop:
			TitileLayout.setVisibility(View.VISIBLE);
			rly.setVisibility(View.VISIBLE);
			isShop=true;
			isCanbnit=false;
			isPullToRefresh=false;
			sum=1;
			setView(view);
			getallindent(state);
			break;
		case R.id.massge_indent_set_pp_layout:
			if (userName==null) {
				StartActivity();
			}else {
				// In store mode getallindent shows its own HUD; otherwise it is shown here,
				// because the mobile request shows none.
				if (isShop==true) {
					getallindent(state);
				}else {					
					mImgSet.setImageResource(R.drawable.shua_xin);
					SimpleHUD.showLoadingMessage(context, "正在加载！请稍候……", true);
					getallindent(state);
				}
			}
			
			break;
		case R.id.fnt_indent_register_layout:
			if (userName==null) {
				StartActivity();										
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (userName==null) {
			StartActivity();														
		}else {
			// Marks the pull-down so the first-page reply ends the refresh animation; store mode
			// also sets IsShopRefresh to skip the HUD, and cabinet mode sets caozuo so
			// setGuiziToLv replaces the list.
			isPullToRefresh=true;
			if (isShop==true && isCanbnit ==false) {
				IsShopRefresh=true;
				getallindent(state);//获取门店订单
			}else if(isShop==false && isCanbnit ==true){
				caozuo="shuaxin";
				getallindent(state);//获取智能柜订单
			} else {
				IsShopRefresh=false;
				getallindent(state);//获取后台手机端订单
			}
		}	
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (userName==null) {
			StartActivity();										
		} else {
			IsShopRefresh=false;
			
			if (isShop==true&&isCanbnit == false) {
				//pageNum --默认第一页
				//sum---默认=1
				System.out.println("获得的是isShop加载页数是第："+sum);
				// Pre-increment, then parse back: with sum at 1 this asks for page "2" and leaves
				// sum at 2, so sum and the requested page always match.
				String pageNum=String.valueOf(++sum);
				sum=Integer.valueOf(pageNum);
				System.out.println("获得的是isShop加载页数是第："+pageNum+"页");
				getAllIndent(pageNum,state);
			}else if(isShop==false&&isCanbnit == true){
				System.out.println("获得的是加载页数是第："+sum);
				// caozuo "jiazai" makes reply 101 treat an empty page as the end of the list
				// rather than as no orders.
				caozuo="jiazai";
				String pageNum=String.valueOf(++sum);
				sum=Integer.valueOf(pageNum);
				System.out.println("获得的是加载页数是第："+pageNum+"页");
				getAllIndent(pageNum,state);
			}else {
				System.out.println("获得的是加载页数是第："+sum);
				String pageNum=String.valueOf(++sum);
				sum=Integer.valueOf(pageNum);
				System.out.println("获得的是加载页数是第："+pageNum+"页");
				getAllIndent(pageNum,state);
			}
		}
	}
	/**
	 * 进行页数加载
	 * @param pageNum
	 * @param state2
	 */
	private void getAllIndent(String pageNum, String state2) {	
		// Sends the same requests as getallindent, but for the given page, without clearing
		// adapters, and routes replies to codes 101, 700 or 400, which append instead of replace.
		if (isShop==false&&isCanbnit==true) {		
			SimpleHUD.showLoadingMessage(context, "正在加载！请稍候……", true);				
			Map<String, String> map=new HashMap<>();
			map.put("mobile", userName);
			map.put("pageNo", pageNum);
			map.put("pageSize", "10");
			map.put("token", "123");
			VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:4567/LC.asmx/Customer_Order", map, new VolleyInterface() {
				@Override
				public void ResponseResult(String json) {
					MoredealWith(101, json);
				}

				@Override
				public void ResponError(VolleyError error) {
					// A cabinet failure also closes the HUD and dialog; the store and mobile
					// failures below only end the pull-up animation and show the error text.
					SimpleHUD.dismiss(); //获取不到数据的情况
					Tools.closeProgressDialog();
					IsShopRefresh=false;
					SetloadmoreFinis();
					Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
				}
			});
		}else {			
			Map<String, String> map=new HashMap<>();
			map.put("mobile", userName);
			map.put("state", state2);//"0"：全部订单 "1"：进行中 "2"：已完成
			map.put("pageNo", pageNum); //页数
			map.put("pageSize", "10");//一页10个
			map.put("token", "633333");//token
			if (isShop==true&& isCanbnit ==false) {
				VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Order_Query", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						MoredealWith(700, json);
					}
					@Override
					public void ResponError(VolleyError error) {
						SetloadmoreFinis();
						Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
					}
				});
			}else {			
				VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_Query", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						MoredealWith(400, json);												
					}
					@Override
					public void ResponError(VolleyError error) {
						SetloadmoreFinis();
						Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();							
					}
				});
			}
		}
	}
	private void StartActivity() {
		// Opens LoginActivity with request code 51; on return onResume rereads the username and
		// reloads.
		Intent intent =new Intent(context, LoginActivity.class);
		this.startActivityForResult(intent, 51);
	}
}
