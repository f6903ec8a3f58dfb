/*
 * Lets the user leave a text message for a shop whose ID arrives in the launching Intent's "ID"
 * extra. Pressing submit trims the input and rejects empty text with an error HUD; otherwise it
 * posts ShopID, Message and token. When a reply arrives, the activity shows the outcome and then
 * always finishes. Tapping the title bar closes the screen without sending anything.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiuYanActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mBack;
    private String ID = "";
    private String content;
    private Button mBut;
    private TextView mTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liuyan);
        // This replaces the "" default; if the extra is missing it becomes null, and that null is
        // what Submit puts under ShopID.
        ID = getIntent().getStringExtra("ID");
        setView();
    }

    private void setView() {
        mBut = (Button) findViewById(R.id.fnt_liuyan_tijiao_but);
        mTV = (TextView) findViewById(R.id.fnt_liuyan_textview);
        mBack = (RelativeLayout) findViewById(R.id.fnt_more_title);
        mBut.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * A single listener serves both the title bar and the submit button, and the switch tells them
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fnt_more_title:
                this.finish();
                break;
            case R.id.fnt_liuyan_tijiao_but:
                // Trimming makes a whitespace-only message count as empty; the result is kept in a
                // field because Submit reads it from there.
                content = mTV.getText().toString().trim();
                if (content.equals("")) {
                    SimpleHUD.showErrorMessage(LiuYanActivity.this, "亲...您还没有留言");
                } else {
                    Submit();
                }
                break;
        }
    }

    private void Submit() {
        SimpleHUD.showLoadingMessage(LiuYanActivity.this, "正在提交……",true);
        Map<String, String> map = new HashMap<String, String>();
        // 描述访问的内容
        map.put("ShopID", ID);
        map.put("Message", content);
        map.put("token", "123");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Shop_Message", map,
                new VolleyInterface() {
                    @Override
                    public void ResponseResult(String response) {
                        // The finally block closes the activity after a success, a server error
                        // message, or a parse exception alike, so the user cannot edit the message
                        // and resubmit from this screen.
                        try {
                            JSONObject object = new JSONObject(VolleyUtils.parseXml(response));
                            String IsSuccess = object.getString("IsSuccess");
                            String ErrorMsg = object.getString("ErrorMsg");
                            if ("true".equals(IsSuccess)) {
                               SimpleHUD.showSuccessMessage(LiuYanActivity.this, "留言成功");
                            } else {
                                SimpleHUD.showSuccessMessage(LiuYanActivity.this, ErrorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            LiuYanActivity.this.finish();
                        }
                    }

                    @Override
                    public void ResponError(VolleyError error) {
                        // On a network failure the activity stays open, so the typed message
                        // remains and can be submitted again.
                        Toast.makeText(LiuYanActivity.this,VolleyErrorHelper.getMessage(error),Toast.LENGTH_LONG).show();
                    }
                });
    }
}
