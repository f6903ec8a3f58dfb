/*
 * Edits one text value whose label, kind and current content arrive as the Name, Type and Content
 * extras, and hands it back to the caller. Submit starts disabled and is enabled by the first text
 * change. On submit a non-empty value is returned together with Type under result code 2000.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolor.washer.R;

public class EditResumActivity extends Activity {
	// 标题
	private String title;
	private String Type, Content;
	// 标题展示
	private TextView Rusume_title;
	// 描述简历
	private EditText Rusume_content;
	// 返回与提交
	private LinearLayout mBack;
	private Button Rusume_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resum);
		// 获取值
		title = (String) getIntent().getSerializableExtra("Name");
		// Extras are read as Serializable and cast to String; Name must be present, since SetView
		// calls equals on title.
		Type = (String) getIntent().getSerializableExtra("Type");
		 Content = (String) getIntent().getSerializableExtra("Content");
		Log.e("TAG", "title:"+title + "Type:"+Type +"Content;"+Content);
		SetView();
	}

	private void SetView() {
		mBack = (LinearLayout) findViewById(R.id.bak_layout);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Rusume_submit = (Button) findViewById(R.id.Rusume_submit);
		Rusume_title = (TextView) findViewById(R.id.Rusume_title);
		// The title "Email" is shown with a localized label; any other title is shown as it is.
		if(title.equals("Email")){
			Rusume_title.setText("邮箱地址");
		}else{
			Rusume_title.setText(title);
		}
		Rusume_content = (EditText) findViewById(R.id.Rusume_content);
		// "未设置" and the empty string mean no value yet, so the field is left empty and shows a
		// hint instead.
		if(Content!=null&&!Content.equals("未设置")&&!Content.equals("")){
			Rusume_content.setText(Content);
		}else{
			Rusume_content.setHint(title.equals("更改名字")? "请输入您的昵称 ~": "请输入您的"+ title + " ~");
		}
		
		// 关闭提交按钮
		Rusume_submit.setEnabled(false);
		Rusume_submit.setBackgroundResource(R.drawable.click_rigister_enabled);
		Rusume_content.addTextChangedListener(new EditTextChanged());
		Rusume_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SetValue();
			}
		});
	}
	class EditTextChanged implements TextWatcher{
		/*
		 * @s 改变之前EditText里面的文本内容 @start 开始改变的位置 @count 将要被替换的长度 @after 新文本的长度
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			Log.e("TAG", "输入的是："+s.toString() +"start:"+ start +"count:"+count +"after:" +after);
		}
        /*
	    *@s 改变之后EditText里面的文本内容
	    *@start 开始改变的位置
	    *@before 删除掉的长度
	    *@count 添加的长度
	    */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			Log.e("TAG", "输入的是："+s.toString() +"start:"+ start +"count:"+count +"before:" +before);
			// Any change, including deleting all text, enables submit; emptiness is checked only
			// in SetValue.
			Rusume_submit.setEnabled(true);
			Rusume_submit.setBackgroundResource(R.drawable.home_click_bg);
		}
		@Override
		public void afterTextChanged(Editable s) {
			Log.e("TAG", "输入的是："+s.toString());
		}
		
	}
	private void SetValue() {
		String Content = Rusume_content.getText().toString();
		if(Content.equals("")){
			Toast.makeText(EditResumActivity.this, "内容不能为空", Toast.LENGTH_LONG).show();
		}else{
			Intent intent=new Intent();
	  		intent.putExtra("Type", Type);
			intent.putExtra("Value", Content);
			// Result code 2000 plus Type lets the caller tell which field the Value belongs to.
			setResult(2000, intent);
			finish();
					
		}
	}
}
