// Stand-in for the ZBar camera scanner screen (com.zbar.lib.CaptureActivity): instead of reading a code
// with the camera, the code's text is typed in. OK returns result 34 with the text in extra "package",
// as the callers (HomeFragment2, YouHuiJuan; request 33) read it.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	private static final int RESULT_SCANNED = 34;

	private EditText mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		mCode = new EditText(this);
		mCode.setHint("请输入扫描的内容");
		layout.addView(mCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("package", mCode.getText().toString());
				setResult(RESULT_SCANNED, data);
				finish();
			}
		});
		layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}
