/*
 * Collects a rating for one order and posts it to the server. The order number arrives in the
 * "num" Intent extra and is shown in a text view. Three rating bars report integer scores through
 * onRatingChanged. On submit, the three category labels and scores plus the typed comment are
 * packed into a UserAppraise, turned into JSON with Gson and sent by Appraise. A reply whose
 * IsSuccess is "true" finishes with result code 1801, while the back button finishes with 2002.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserAppraise;
import com.fenvolor.washer.entity.UserPingjia;
import com.google.gson.Gson;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PingjiaActivity extends Activity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {
	private Button mButtonTJ;// 确认提交按钮
	private LinearLayout mReturn;// 返回按钮
	private String TJDingdan;// 提交到服务器的订单号
	private EditText mEditTj;// 用户的一个想说的话
	private RatingBar mRBarqingxi,mRBartangran,mRBarqusong;// 清洗等三个得分的星级
	private TextView mTextVNum;// 显示用户的订单号
	private String number,appraise;// 接收Intent传过来的订单号
	private TextView mQXleixing,mTRleixing,mQSleixing;// 用户清洗的类型               
	/**
	 * Written only by onRatingChanged, so a bar that never reports a change is submitted as 0.
	 */
	private int mQXpingjia,mTRpingjia,mQSpingjia;// 用户给的几个得分
	private  ArrayList<NameValuePair>  allindent;
	private ArrayList<UserPingjia> pingjias;


	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		setContentView(R.layout.pingjia);
		super.onCreate(savedInstanceState);
		number=getIntent().getStringExtra("num");	
		setView();
	}

	/**
	 * 初始化界面
	 */
	private void setView() {
		mReturn=(LinearLayout) findViewById(R.id.bak_layout);
		mReturn.setOnClickListener(this);
		mButtonTJ=(Button) findViewById(R.id.fnt_pingjia_tijiao_but);
		mButtonTJ.setOnClickListener(this);
		mEditTj=(EditText) findViewById(R.id.fnt_pingjia_textview);		
		mTextVNum=(TextView) findViewById(R.id.fnt_indent_ditails_number_no);
		mTextVNum.setText(number);
		mRBarqingxi=(RatingBar) findViewById(R.id.fnt_indent_ditails_ratingBar1);
		mRBarqingxi.setOnRatingBarChangeListener(this);
		mRBartangran=(RatingBar) findViewById(R.id.fnt_indent_ditails_ratingBar2);
		mRBartangran.setOnRatingBarChangeListener(this);
		mRBarqusong=(RatingBar) findViewById(R.id.fnt_indent_ditails_ratingBar3);
		mRBarqusong.setOnRatingBarChangeListener(this);
		mQXleixing=(TextView) findViewById(R.id.fnt_indent_ditails_qingxi);
		mTRleixing=(TextView) findViewById(R.id.fnt_indent_ditails_tangran);
		mQSleixing=(TextView) findViewById(R.id.fnt_indent_ditails_qusong);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout://返回按钮

			Intent intent=new Intent();
			setResult(2002, intent);
			finish();
			break;
		case R.id.fnt_pingjia_tijiao_but://提交并返回
			// The order number is read back from the text view that setView filled from the "num"
			// extra.
			TJDingdan=mTextVNum.getText().toString();
			String TJcontent =mEditTj.getText().toString();		
			String  QXleixing=mQXleixing.getText().toString();//清洗类型
			String  TRleixing=mTRleixing.getText().toString();
			String  QSleixing=mQSleixing.getText().toString();
			// Each entry pairs a label view with its score in a fixed order: first bar, second
			// bar, third bar.
			pingjias = new ArrayList<UserPingjia>();	
			pingjias.add(new UserPingjia(QXleixing,mQXpingjia));//加入星级
			pingjias.add(new UserPingjia(TRleixing,mTRpingjia));		
			pingjias.add(new UserPingjia(QSleixing,mQSpingjia));		
			Gson gson=new Gson();
			UserAppraise  PJDX=new UserAppraise();
			PJDX.setComment(TJcontent);
			PJDX.setRatings(pingjias);
			// Appraise reads both this field and TJDingdan, so both must be set before it is
			// called.
			appraise = gson.toJson(PJDX);
			System.out.println("这里面的评价（评价对象）是："+appraise.toString());
			Appraise();	
			break;
		default:
			break;
		}
	}
	/**
	 * 评价功能
	 */
	private void Appraise() {
		Map<String, String> map = new HashMap<>();	
		map.put("billNo", TJDingdan);
		map.put("appraise", appraise);
		map.put("token","123");
		// The request carries three form fields: the order number, the JSON appraisal and a token.
		VolleyRequest.getVolley(PingjiaActivity.this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Order_Appraise", map,new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						try {	
							// The raw reply goes through VolleyUtils.parseXml before JSON parsing.
							// A missing IsSuccess or ErrorMsg key makes getString throw, and the
							// catch below only prints it, so the screen stays open with no
							// message.
							JSONObject object = new JSONObject(VolleyUtils.parseXml(json));
							String IsSuccess=object.getString("IsSuccess");
							String ErrorMsg=object.getString("ErrorMsg");								
							if("true".equals(IsSuccess)){							
								SimpleHUD.showErrorMessage(PingjiaActivity.this, "评价成功!");
								Intent  intent2=new Intent();
								// Result code 1801 lets the caller tell a completed submission
								// apart from the back button's 2002.
								setResult(1801, intent2);
								PingjiaActivity.this.finish();			
							}else{
								SimpleHUD.showErrorMessage(PingjiaActivity.this, ErrorMsg);						
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					@Override
					public void ResponError(VolleyError volleyError) {
						// On a network failure only a toast appears and the activity stays open,
						// so the user can submit again.
						Toast.makeText(PingjiaActivity.this,
								VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
								.show();
					}
				});
		
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// One listener serves all three bars, so the bar is picked by view id. The float is
		// truncated by the cast, so 4.5 stars is stored as 4.
		if(ratingBar.getId()==R.id.fnt_indent_ditails_ratingBar1){//第一个得分
			 mQXpingjia=(int) rating;
		}else if(ratingBar.getId()==R.id.fnt_indent_ditails_ratingBar2){
			mTRpingjia=(int) rating;
		}else if(ratingBar.getId()==R.id.fnt_indent_ditails_ratingBar3){
			mQSpingjia=(int) rating;
		}
		
	}
}
