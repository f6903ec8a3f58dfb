/*
 * Lets the user pick a service card for an order. On creation it reads the order number from the
 * caller and the stored user name, wires the list, then posts both to the server to fetch the
 * cards. The reply is passed through VolleyUtils.parseXml and read as JSON; cancelled cards are
 * dropped and the rest fill the list through the adapter. Tapping a usable card hands it back to
 * the caller with result code 199 and closes the screen, while any other card only shows a toast.
 */
package com.fenvolor.washer.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ServerfEntivityCardAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EntivityCard;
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
 * @description: 选择订单可用的服务卡
 */
public class ServerCardActivity extends Activity {

    /**
     * number is the order number taken from the "number" extra; userName is the stored login name,
     * sent to the server as "mobile".
     */
    private String userName, number;
    private ListView mListView;
    /**
     * Collects the non-cancelled cards from the response; the adapter is given this same list.
     */
    private List<EntivityCard> list = new ArrayList<EntivityCard>();
    /**
     * Stays null until a successful response builds it, which is also the first point at which the
     * list has rows to tap.
     */
    ServerfEntivityCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_server_card);
        super.onCreate(savedInstanceState);
        number = getIntent().getStringExtra("number");
        userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        // setView runs before getcard so mListView already exists when the response handler sets
        // the adapter.
        setView();
        getcard();
    }

    /**
     * Posts billNo, mobile and token. Any response body is forwarded to dealWith as status 200,
     * and a network failure only shows VolleyErrorHelper's message, leaving the list empty.
     */
    private void getcard() {
        Map<String, String> map = new HashMap<>();
        map.put("billNo",number );
        map.put("mobile", userName);
        map.put("token", "123");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/ServerCard_Get", map,
                new VolleyInterface() {
                    @Override
                    public void ResponseResult(String result) {
                        dealWith(200, result);
                    }

                    @Override
                    public void ResponError(VolleyError volleyError) {
                        Toast.makeText(ServerCardActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
                    }
                });
    }
    private void setView() {
        findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_entivitycard);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come from the adapter built over list, so a tapped row maps straight
                // to its card.
                EntivityCard e = adapter.getItem(position);
                // Only the exact string "true" marks a card usable here; any other value shows the
                // toast and keeps the screen open.
                if (e.getCanUsed().equals("true")) {
                    Intent in = new Intent();
                    in.putExtra("EntivityCard", e);
                    // The caller must check for result code 199 and read the card from the
                    // "EntivityCard" extra.
                    setResult(199, in);
                    finish();
                } else {
                    Toast.makeText(ServerCardActivity.this, "该卡不能再本店使用~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only status 200 is handled; any other code falls through the switch and does nothing.
     */
    public void dealWith(int statusCode, String result) {
        switch (statusCode) {
            case 200:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");

                    if ("true".equals(isSuccess)) {
                        JSONArray res = jo.getJSONArray("Rst");
                        Gson g = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<EntivityCard>
                        // type, so Gson builds EntivityCard objects instead of plain maps.
                        Type type = new TypeToken<List<EntivityCard>>(){}.getType();
                        List<EntivityCard> l = g.fromJson(res.toString(), type);
                        for (EntivityCard v : l) {
                            // Keeps cards whose IsCancel is exactly "false". For example, three
                            // cards marked "false", "true" and "false" give two rows.
                            if (v.getIsCancel().equals("false")) {
                                list.add(v);
                            }
                        }
                        adapter = new ServerfEntivityCardAdapter(this, list, R.layout.entivitycard_item);
                        mListView.setAdapter(adapter);
                    } else {
                        SimpleHUD.showErrorMessage(this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
