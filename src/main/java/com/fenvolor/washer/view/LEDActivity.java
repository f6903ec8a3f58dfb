/*
 * Shows one image, picked from a URL array in the launching Intent by a position given as a
 * string, under a fixed caption, with a back bar that closes the screen.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.lidroid.xutils.BitmapUtils;

public class LEDActivity extends Activity {

	private LinearLayout mImageBack;
	private ImageView mImageView;
	private String position;
	private Integer pos;
	private String[] Durls;
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.led_activity);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		position = intent.getStringExtra("position");
		Durls = intent.getStringArrayExtra("Durls");
		// The position extra must parse as an integer and be a valid index into Durls, because
		// setView reads Durls[pos] directly.
		pos = Integer.valueOf(position);
		setView();
	}

	private void setView() {
		mTextView = (TextView)findViewById(R.id.fnt_led_edt);
		mTextView.setText("疯狂好礼笑不停");
		mImageView = (ImageView) findViewById(R.id.img_view_map);
		mImageBack = (LinearLayout) findViewById(R.id.bak_layout);
		mImageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// BitmapUtils loads the URL into the view; a new instance is made for this single call.
		bitmapUtils.display(mImageView, Durls[pos]);
		System.out.println("URl是："+Durls[pos]);
		System.out.println("现在的位置是："+position);
	}

}
