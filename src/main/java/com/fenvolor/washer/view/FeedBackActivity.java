/*
 * Lets a logged-in user pick a feedback category and submit text. onCreate reads the stored user
 * name and the title passed in the intent, binds views, requests the category list and wires the
 * listeners. dealWith handles both replies by code: 201 fills the entity list and a parallel list
 * of names, then setdata builds the spinner adapter, and 202 reports how the submit went. Picking
 * a spinner row stores that category's id in feedtype. The submit button checks content, then
 * category, then login, in that order, before getSubmit posts them.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.FeedBackEntity;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity {
	private String feedtype, userName;
	private TextView mTextView;
	private TextView mTVtitle;
	private Button mButton;
	private EditText etcontent;
	private LinearLayout mBack;
	private Spinner type;
	private List<FeedBackEntity> list;
	/**
	 * Holds the category names at the same indexes as list, so a spinner position maps straight to
	 * its entity.
	 */
	private List<String> ll;
	private ArrayAdapter<String> adapter1;
	private String content;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedback_activity);
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		// The default is null here, and the submit check relies on that null to detect a user who
		// is not logged in.
		userName = sp.getString("username", null);
		name = getIntent().getStringExtra("name");
		setView();
		getTypes();
		setListener();

	}

	private void setListener() {
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// ArrayAdapter returns the position as the item id, so id equals arg2 and indexes
				// list, which lines up with ll.
				int id = (int) adapter1.getItemId(arg2);
				feedtype = list.get(id).getFeedbackTypeId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = etcontent.getText().toString().trim();
				// Content is trimmed first, so text made only of whitespace counts as empty.
				if ("".equals(content)) {
 					SimpleHUD.showInfoMessage(FeedBackActivity.this, "请填写宝贵意见！");
				} else if ("".equals(feedtype) || feedtype == null) {
 					SimpleHUD.showInfoMessage(FeedBackActivity.this, "请选择建议类别!");
				} else {
					if (userName == null) {
						SimpleHUD.showInfoMessage(FeedBackActivity.this,  "请您登录之后再反馈您的宝贵意见!");
					} else {
						getSubmit();
					}
				}
			}
		});

	}

	private void setView() {
		list = new ArrayList<FeedBackEntity>();
		mTVtitle = (TextView) findViewById(R.id.fnt_title_liuyan);
		mTVtitle.setText(name);
		type = (Spinner) findViewById(R.id.spinner_type);
 		etcontent = (EditText) findViewById(R.id.fnt_liuyan_textview);
		mBack = (LinearLayout) findViewById(R.id.bak_layout);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.fnt_liuyan_textview);
		mButton = (Button) findViewById(R.id.fnt_liuyan_but);
	}

	private void getTypes() {
		Map<String, String> map = new HashMap<String, String>();
 		map.put("token", "<LOS_TOKEN>");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Feedback_GetType", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						// 201 and 202 are local tags that tell dealWith which request replied;
						// they are not HTTP statuses.
						dealWith(201, json);

					}

					@Override
					public void ResponError(VolleyError volleyError) {

						Toast.makeText(FeedBackActivity.this,
								VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	private void getSubmit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", feedtype);
		map.put("mobile", userName);
		map.put("content", content);
		map.put("token", "<LOS_TOKEN>");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Feedback_Submit", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String json) {
						dealWith(202, json);

					}
					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(FeedBackActivity.this,
								VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	private void dealWith(int code, String json) {
		switch (code) {
		case 201:
			try {
				JSONObject jos = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jos.getString("IsSuccess");
				String errorMsg = jos.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray ja = jos.getJSONArray("Rst");
					// Each row is parsed on its own, so a row with a missing field is skipped and
					// the remaining rows still load.
					for (int i = 0; i < ja.length(); i++) {
						try {
							JSONObject jo = ja.getJSONObject(i);
							FeedBackEntity fe = new FeedBackEntity(
									jo.getString("FeedbackTypeId"),
									jo.getString("FeedbackTypeName"));
							list.add(fe);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The names are built from the whole list after the loop, so both lists keep
					// the same order and length.
					ll = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						FeedBackEntity f = list.get(i);
						ll.add(f.getFeedbackTypeName());
					}
					setdata();
				} else {
					SimpleHUD.showErrorMessage(FeedBackActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 202:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					// Success is shown with a fixed text through the error-style message, and the
					// typed content is left in place.
					SimpleHUD.showErrorMessage(FeedBackActivity.this, "提交成功");
				} else {
					SimpleHUD.showErrorMessage(FeedBackActivity.this, errorMsg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void setdata() {
		System.out.println("执行到设置数据里面的++" + ll.size());
		adapter1 = new ArrayAdapter<String>(FeedBackActivity.this,
				R.layout.spinner_checked_text, ll) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				// A fresh row is inflated for every position and convertView is ignored, so no
				// colour or check icon carries over from another row.
				View view = LayoutInflater.from(FeedBackActivity.this)
						.inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);

				label.setText(ll.get(position));

				// highlight the currently selected category
				if (type.getSelectedItemPosition() == position) {
					// Only the selected row gets the green text. Other rows keep the layout's
					// default colour because each row is newly inflated.
					label.setTextColor(getResources().getColor(R.color.green));
					check.setImageResource(R.drawable.check_selected);
				} else {
					check.setImageResource(R.drawable.check_unselect);
				}
				return view;
			}
		};
		// The overridden getDropDownView inflates the same layout itself, so this resource only
		// matters if that override is removed.
		adapter1.setDropDownViewResource(R.layout.spinner_item_layout);
		type.setPrompt("请选择类别");
		type.setAdapter(adapter1);
	}

}
