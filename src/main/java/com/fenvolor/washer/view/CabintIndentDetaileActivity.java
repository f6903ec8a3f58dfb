/*
 * Shows the details of one self-service cabinet laundry order, passed in as a serialized
 * OrderEntity under the "indent" extra. onCreate binds the views, then get_cloth_detials posts the
 * order's InputID to a remote service and builds the five-column header grid. The reply reaches
 * MoredealWith, which parses the clothing rows into cloth_Entity and shows them through
 * ClothDetialsAdapter in a ListView stretched to its full content height. get_indent_detials fills
 * the title, status, progress text and payment lines from the entity alone, with no network call.
 * setView must run first, because both paths write to the views it assigns.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ClothDetialsAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ClothDetialsEntity;
import com.fenvolor.washer.entity.OrderEntity;
import com.fenvolor.washer.utlis.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单详情
 */
public class CabintIndentDetaileActivity extends Activity  {
    private TextView mTitle;
    private LinearLayout img_back;
    
    private TextView tv_state;
    private TextView tv_number;
    private TextView tv_type;
    private TextView tv_type_item;
    private TextView tv_time;
    private GridView Cloth_biaotou;
    private ListView Cloth_comment;
    private LinearLayout Cloth_layout;
    private TextView tv_pay_sum;
    private TextView tv_pay_time;
    private TextView tv_pay;
    private TextView tv_pay_baoguan;
    private LinearLayout layout_wuliu_info;
    private TextView tv_wuliu_commet;
    /**
     * This field shares its name with the widget class, which is why setView casts with the fully
     * qualified android.widget.ScrollView.
     */
    private ScrollView ScrollView;
    
    private SimpleAdapter adapter; // 适配器
    /**
     * These are the header labels, one grid cell each. Their array order fixes the column order,
     * because getData copies them in sequence.
     */
    private String[] name = { "类别", "名称", "颜色", "瑕疵", "状态" }; // 存放数据的
    private List<Map<String, Object>> data_list;
    /**
     * Parsed rows are appended here and never replaced, so the list holds every row added since
     * the activity was created.
     */
    private ArrayList<ClothDetialsEntity>cloth_Entity =new ArrayList<ClothDetialsEntity>();
    /**
     * This adapter is created lazily on the first non-empty result. Later results go through
     * append instead.
     */
    private ClothDetialsAdapter ClothDetialsAdapter=null;
    
    private OrderEntity mOrderEntity;
    private TextView mJStime;
    private String flag;
    private String billNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_indent_details);
        Intent intent = getIntent();
        setView();
        // The extra must hold an OrderEntity, because both loaders below dereference it without a
        // check.
        mOrderEntity =(OrderEntity)intent.getSerializableExtra("indent");
        System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh"+mOrderEntity.toString());
        //订单详情信息
        get_cloth_detials();
        // This runs without waiting for the clothing reply, so the order fields appear before the
        // clothing list is filled.
        get_indent_detials();
    }

    private void setView(){
    	ScrollView = (android.widget.ScrollView)findViewById(R.id.bdl_indent_scrollview);
    	// Keeps the page at its top when it opens.
    	ScrollView.smoothScrollTo(0, 0);
    	mTitle = (TextView) findViewById(R.id.title_wb_01);
        img_back = (LinearLayout) findViewById(R.id.bak_layout);
        img_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CabintIndentDetaileActivity.this.finish();
			}
		});
        
        tv_state  = (TextView)findViewById(R.id.bdl_indent_state);
        tv_number = (TextView)findViewById(R.id.bdl_indent_number);
        tv_type   = (TextView)findViewById(R.id.bdl_indent_type);
        tv_type_item = (TextView)findViewById(R.id.bdl_indent_type_item);
        tv_time   = (TextView)findViewById(R.id.bdl_indent_time);
        Cloth_layout = (LinearLayout)findViewById(R.id.bdl_app_indent_cloth_layout);
        Cloth_biaotou = (GridView)findViewById(R.id.bdl_indent_ditails_biaotou);
        Cloth_comment = (ListView)findViewById(R.id.bdl_indent_ditails_comment);
        tv_pay_sum = (TextView)findViewById(R.id.bdl_indent_pay_zonge);
        tv_pay_time = (TextView)findViewById(R.id.bdl_indent_pay_zonge_time);
        tv_pay = (TextView)findViewById(R.id.bdl_indent_pay);
        tv_pay_baoguan = (TextView)findViewById(R.id.bdl_indent_pay_baoguan);
        layout_wuliu_info = (LinearLayout)findViewById(R.id.bdl_indent_wuliu_info_layout);
        tv_wuliu_commet = (TextView)findViewById(R.id.bdl_indent_wuliu_commet);
    }
    
    /***
     * 衣物详情
     */
    private void get_cloth_detials(){
    	// The order's InputID is the only key the details request needs.
    	String ID = mOrderEntity.getInputID();
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("InputID", ID);
    	params.put("token", "123");
    	// A successful reply goes to MoredealWith with tag 100. An error only dismisses the HUD
    	// and the progress dialog, so the header stays but no rows appear.
    	VolleyRequest.getVolley(CabintIndentDetaileActivity.this).SendVolleyPostJsonString("http://203.0.113.10:4567/LC.asmx/Order_Details", params, new VolleyInterface() {
			
			@Override
			public void ResponseResult(String str) {
				MoredealWith(100,str);
			}
			
			@Override
			public void ResponError(VolleyError error) {
				SimpleHUD.dismiss();
				Tools.closeProgressDialog();
			}
		});
    	// The header grid is built here whether or not the request succeeds.
    	getdata();
    }
    
    /**
     * The tag selects the parser, and only 100 is handled. Any other tag does nothing.
     */
    private void MoredealWith(int tag ,String str){
    	switch (tag) {
		case 100:
			JSONObject jo;
			try {
				// The reply passes through VolleyUtils.parseXml first, and its result must be JSON
				// object text for the next line.
				str = VolleyUtils.parseXml(str);
				jo = new JSONObject(str);
				String IsSuccess=jo.getString("IsSuccess");
				// The flag is compared as the string "true", and any other value leaves the screen
				// unchanged.
				if (IsSuccess.equals("true")) {
					JSONObject obj =jo.getJSONObject("Rst");
					System.out.println("hhhhhhhhhhhhhhh获取的衣物详情hhhhhhhhhhhhhhhhhh"+obj.toString());
					JSONArray array =obj.getJSONArray("ClothDetails");
					Type listType = new TypeToken<List<ClothDetialsEntity>>(){}.getType(); 
				    ArrayList<ClothDetialsEntity> lst=new ArrayList<ClothDetialsEntity>();
				    Gson g =new Gson();
				    List<ClothDetialsEntity> l=g.fromJson(array.toString(),listType);
				    Iterator<ClothDetialsEntity> cc=l.iterator();
				    while(cc.hasNext()){
				    	ClothDetialsEntity c = cc.next();
				    	// Each parsed item is copied into a new entity built from five of its
				    	// fields plus an empty sixth argument.
				    	ClothDetialsEntity en = new ClothDetialsEntity(c.getClothType(),c.getClothName(),c.getClothColor(),c.getRemark(),c.getClothState(),"");
				    	cloth_Entity.add(en);
				    }
				    // With no rows, the whole clothing section, header grid included, is hidden.
				    if(cloth_Entity.size()==0){
				    	Cloth_layout.setVisibility(View.GONE);
				    }else{
				    	set_cloth_detials();
				    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
    }
    
    private void set_cloth_detials(){
    	System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh"+cloth_Entity.toString());
    	// The first call creates the adapter and sizes the list. Later calls hand the whole
    	// cloth_Entity list to append.
    	if(ClothDetialsAdapter==null){
    		ClothDetialsAdapter=new ClothDetialsAdapter(CabintIndentDetaileActivity.this,cloth_Entity);
        	Cloth_comment.setAdapter(ClothDetialsAdapter);
        	setListView(Cloth_comment);
    	}else{
    		ClothDetialsAdapter.append(cloth_Entity);
    	}
    }
    
    /**
     * Gives the ListView a fixed height equal to all its rows, so it shows every row at once
     * inside the outer ScrollView. For example, 3 rows of 40 px with a 2 px divider give 120 + 2 ×
     * 2 = 124 px.
     */
    private  void setListView(ListView listView) {
    	if (listView == null) {
    		return;
    	}
    	// 得到baseAdapter对象
    	ListAdapter listAdapter = listView.getAdapter();
    	if (listAdapter == null) {
    		return;
    	}
    	// 获取baseAdapter中元素的数量
    	int totalCount = listAdapter.getCount();
    	// 每一个listView子项的高度总和
    	int totalItemViewHeight = 0;
    	// 遍历子项，获取高度并总和
    	for (int i = 0;i < totalCount;i++) {
    		// Passing a null convertView makes the adapter build a fresh row view just for
    		// measuring.
    		View listItemView = listAdapter.getView(i, null, listView);
    		// 父元素无限制
    		listItemView.measure(0, 0);
    	// 子元素的高度
    		totalItemViewHeight += listItemView.getMeasuredHeight();
    	}
    	// 获取viewGroup参数
    		android.view.ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
    	// 重新设置其高度
    		layoutParams.height = totalItemViewHeight + (listView.getDividerHeight() * (totalCount - 1));
    	// 重新设置参数
    	  listView.setLayoutParams(layoutParams);
    }
    
    /**
     * 表头
     */
    private void getdata(){
    	System.out.println("第二次刷新尽去的**********************************");
		// A new list is made on each call, so calling this again does not repeat the header cells.
		data_list = new ArrayList<Map<String, Object>>();
		getData();
		String[] from = { "name" }; //映射的字段
		int[] to = { R.id.bdl_indent_cloth_ditails_header }; //对应到from资源上的布局
		// Each map's "name" value fills the header TextView in one cell of the grid layout.
		adapter = new SimpleAdapter(CabintIndentDetaileActivity.this,
									data_list,
									R.layout.indent_cloth_ditails_header, //对应的开发者自建的一个用于显示一项表格内容的每行的布局文件
									from, //从哪得到的数据
									to);//显示在哪里
		Cloth_biaotou.setAdapter(adapter); // 设置适配器
	}
    /***
	 * 表头
	 * 
	 * @return
	 */
	private List<Map<String, Object>> getData() {
		// This appends to data_list rather than creating it, so getdata must reset data_list
		// before calling it.
		for (int i = 0; i < name.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			data_list.add(map);
		}
		return data_list;
	}
    
    private void get_indent_detials(){
    	// An empty site name falls back to a generic title. The getter must not return null here.
    	if(!mOrderEntity.getSiteName().equals("")){
    		mTitle.setText(mOrderEntity.getSiteName());
    	}else{
    		mTitle.setText("订单详情");
    	}
    	tv_number.setText("订单编号："+mOrderEntity.getCode());
        tv_type.setText("站点名称："+mOrderEntity.getSiteName());
        tv_type_item.setText("订单类型：自助柜");
        tv_time.setText("下单日期："+mOrderEntity.getInputDate());
        // The status branches are tested in order and the first match wins, so a cancelled order
        // shows only its cancel time. For example, output and back-own both true picks the
        // returned-to-shop branch, while output alone picks the picked-up branch.
        if(mOrderEntity.isIsCancel()){
        	//已撤单
        	tv_wuliu_commet.setText("已撤单\n撤单时间："+mOrderEntity.getCancelDate());
        }else if(mOrderEntity.isIsBackOwn() && mOrderEntity.isIsOutput()){
        	tv_wuliu_commet.setText("已入柜\n衣物件数："+mOrderEntity.getInputCount()+"件\n入柜日期："+mOrderEntity.getInputDate()
        						+"\n--------------"
        						+"\n已送洗\n送洗日期："+mOrderEntity.getWashingDate()+"\n送洗工作人员编号："+mOrderEntity.getWashingUserCode()
        						+"\n--------------"
        						+"\n已回柜\n回柜衣服件数："+mOrderEntity.getBackCount()+"件\n送回工作人员编号："+mOrderEntity.getWashedUserCode()+"\n回柜日期："+mOrderEntity.getWashedDate()
        						+"\n--------------"
        						+"\n已返店\n返店日期："+mOrderEntity.getBackOwnDate());
        	tv_state.setText("已返店");
        }else if(mOrderEntity.isIsOutput() && !mOrderEntity.isIsBackOwn()){
        	tv_wuliu_commet.setText("已入柜\n衣物件数："+mOrderEntity.getInputCount()+"件\n入柜日期："+mOrderEntity.getInputDate()
										+"\n--------------"
										+"\n已送洗\n送洗日期："+mOrderEntity.getWashingDate()+"\n送洗工作人员编号："+mOrderEntity.getWashingUserCode()
										+"\n--------------"
										+"\n已回柜\n回柜衣服件数："+mOrderEntity.getBackCount()+"件\n送回工作人员编号："+mOrderEntity.getWashedUserCode()+"\n回柜日期："+mOrderEntity.getWashedDate()
										+"\n--------------"
										+"\n已取走\n取走日期："+mOrderEntity.getOutputDate());
        	tv_state.setText("已取走");
        }else if(mOrderEntity.isBack()){
        	tv_wuliu_commet.setText("已入柜\n衣物件数："+mOrderEntity.getInputCount()+"件\n入柜日期："+mOrderEntity.getInputDate()
					+"\n--------------"
					+"\n已送洗\n送洗日期："+mOrderEntity.getWashingDate()+"\n送洗工作人员编号："+mOrderEntity.getWashingUserCode()
					+"\n--------------"
					+"\n已回柜\n回柜衣服件数："+mOrderEntity.getBackCount()+"件\n回柜日期："+mOrderEntity.getWashedDate());
        	tv_state.setText("已回柜");
        }else if(mOrderEntity.isIsWashing()){
        	tv_wuliu_commet.setText("已入柜\n衣物件数："+mOrderEntity.getInputCount()+"件\n入柜日期："+mOrderEntity.getInputDate()
					+"\n--------------"
					+"\n已送洗\n送洗日期："+mOrderEntity.getWashingDate()+"\n送洗工作人员编号："+mOrderEntity.getWashingUserCode());
		tv_state.setText("已送洗");
        }else{
        	// If no stage flag is set, the order shows only its intake details.
        	tv_wuliu_commet.setText("已入柜\n衣物件数："+mOrderEntity.getInputCount()+"件\n入柜日期："+mOrderEntity.getInputDate());
        	tv_state.setText("已入柜");
        }
        // Price is matched as the exact string "0", meaning not yet calculated. Any other text
        // moves on to the later branches.
        if(mOrderEntity.getPrice().equals("0")){
        	tv_pay_sum.setVisibility(View.GONE);
        	tv_pay_baoguan.setVisibility(View.GONE);
        	tv_pay.setText("应付金额："+mOrderEntity.getPrice()+"元");
        	tv_pay_time.setText("请等待价格计算……");
        }else if(!mOrderEntity.isIsOutput()){
        	tv_pay.setText("应付金额："+mOrderEntity.getPrice()+"元");
        	tv_pay_sum.setVisibility(View.GONE);
        	tv_pay_baoguan.setVisibility(View.GONE);
        	tv_pay_time.setText("您还没有付款……");
        }else if(!mOrderEntity.getOwn_Money().equals("0")){
        	tv_pay_sum.setVisibility(View.GONE);
        	tv_pay_baoguan.setVisibility(View.GONE);
        	tv_pay.setText("应付金额："+mOrderEntity.getPrice()+"元");
        	tv_pay_time.setText("您还没有付款……");
        }else if(mOrderEntity.isIsOutput() && mOrderEntity.isIsBackOwn()){
        	tv_pay.setText("应付金额："+mOrderEntity.getPrice()+"元");
        	tv_pay_baoguan.setText("保管金额："+mOrderEntity.getOwn_Money()+"元");
        	tv_pay_sum.setText("折后金额："+mOrderEntity.getDisc_Money()+"元");
        	tv_pay_time.setText("衣物已经返店,您还没有付款……");
        }else{
        	tv_pay.setText("应付金额："+mOrderEntity.getPrice()+"元");
        	tv_pay_baoguan.setText("保管金额："+mOrderEntity.getOwn_Money()+"元");
        	tv_pay_sum.setText("折后金额："+mOrderEntity.getDisc_Money()+"元");
        	tv_pay_time.setText("付款时间："+mOrderEntity.getOutputDate());
        }
    }
}
