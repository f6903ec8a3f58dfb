/*
 * Lets a user book a pickup order by choosing an address, a shop, a service group and one of the
 * next seven dates, then posting the order. Intent extras supply the starting address, the
 * candidate shop list and a source flag. SetShop preselects the first shop and fills the group
 * spinner; the shop dialogs, the address screen's result and a fresh shop query can each replace
 * that choice later. The fields mshop, groups, groupChoosen and dateChoosen are shared state:
 * spinners and dialogs write them and makeOrder reads them. Both network replies go through
 * dealWith, with 200 marking the order reply and 400 the shop list reply.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ShopDailogAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.utlis.Const;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下单
 *
 */
public class MakeOrderActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private TextView address, sure, mendian, tip, tv_user, mShowPriceBtn;
    private RelativeLayout AddressLayout, mendian_ly, grouply;
    private EditText beizhu;
    /**
     * Values sent with the order: dateChoosen is a yyyy-MM-dd string from the date spinner, and
     * groupChoosen is a raw group id taken from groups, not the display name the spinner shows.
     */
    private String dateChoosen = "", groupChoosen = "";
    private Spinner dateSp, groupSp;
    /**
     * groups holds the group ids of the shop currently in mshop, in the same order as the names
     * shown in groupSp, so a spinner position maps straight back to an id.
     */
    private String dates[], groups[];
    private List<UserAddressList> AddressList;
    /**
     * Group catalogue from Const.groupList(); checkGroupId looks ids up in it to get display
     * names, so it must be filled before SetShop runs.
     */
    private List<TuiShopInfo> list;
    private UserAddressList addressInfo;
    private ShopInfo mshop;
    /**
     * Candidate shops, first read from the intent and later replaced by the shop query reply;
     * mshop is the one the order will use.
     */
    private List<ShopInfo> slist;
    /**
     * mSourceFlag holds the intent's "source" extra; the value "-1" makes SetShop open the group
     * spinner and jump to a shoe or bag washing group.
     */
    private String userName, OpenTime, mSourceFlag;
    private Const mConst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeorder);
        // Const is built before anything else because getMenDian later reads its token and shop
        // query URL.
        mConst = new Const(this);
        // initView must run before setListener, which attaches listeners to the views that
        // initView looks up.
        initView();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        mendian_ly.setOnClickListener(this);
        AddressLayout.setOnClickListener(this);
        sure.setOnClickListener(this);
        mShowPriceBtn.setOnClickListener(this);
        dateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position indexes dates directly, because setDateSpinner builds the adapter
                // on that same array.
                dateChoosen = dates[arg2];

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void initView() {

        // A missing username leaves userName null; the price and order buttons read that as not
        // logged in.
        userName = getSharedPreferences("userinfo", MODE_PRIVATE).getString("username", null);
        addressInfo = (UserAddressList) getIntent().getSerializableExtra("addressInfo");
        // The cast to List<ShopInfo> is unchecked; the extra is expected to be the shop list that
        // this screen later passes on again under the same key.
        slist = (List<ShopInfo>) getIntent().getSerializableExtra("list");
        mSourceFlag = getIntent().getStringExtra("source");
        back = (LinearLayout) findViewById(R.id.bak_layout);
        address = (TextView) findViewById(R.id.qusong_address);
        mendian = (TextView) findViewById(R.id.service_mendian);
        mendian_ly = (RelativeLayout) findViewById(R.id.mendian_ly);
        beizhu = (EditText) findViewById(R.id.order_beizhu);
        sure = (TextView) findViewById(R.id.order_sure);
        dateSp = (Spinner) findViewById(R.id.spinner_date);
        groupSp = (Spinner) findViewById(R.id.spinner_group);
        grouply = (RelativeLayout) findViewById(R.id.order_grouply);
        AddressLayout = (RelativeLayout) findViewById(R.id.qusong_address_ly);
        tip = (TextView) findViewById(R.id.order_tip);
        tv_user = (TextView) findViewById(R.id.username);
        mShowPriceBtn = (TextView) findViewById(R.id.showPrice);
        if (userName != null) {
            tv_user.setText(userName);
        }
        // This has to come before SetShop, because checkGroupId reads list when the group spinner
        // is filled.
        list = Const.groupList();
        setDateSpinner();

        if (addressInfo != null) {
            address.setText(addressInfo.getName());
        } else {
            address.setText("地址不详");
        }
        SetShop();
    }

    /**
     * Preselects a shop from slist and fills the group spinner from its group ids. An empty or
     * null list, or a single shop whose type is "1", shows "暂无门店" and hides the hint and group
     * row. When there are two or more shops, the first is used and the type check is skipped.
     * groupChoosen defaults to the first id so an order can be sent even if the user never touches
     * the spinner.
     */
    private void SetShop() {
        if (slist != null && slist.size() > 0) {
            if (slist.size() == 1) {
                if (checkIsHasMNL(slist)) {
                    mendian.setText("暂无门店");
                    tip.setVisibility(View.GONE);
                    grouply.setVisibility(View.GONE);
                } else {

                    mendian.setText(slist.get(0).getName());
                    mshop = slist.get(0);
                    SetHint();
                    int s = slist.get(0).getGroupIDs().length;
                    System.out.println("进入时的长度:" + s);
                    groups = new String[s];
                    for (int i = 0; i < s; i++) {
                        groups[i] = slist.get(0).getGroupIDs()[i];
                        System.out.println("groups[i]" + slist.get(0).getGroupIDs()[i]);
                    }
                    if (groups.length > 0) {
                        groupChoosen = groups[0];
                        // The spinner shows names from checkGroupId, while groupChoosen keeps the
                        // id; both arrays share positions, so selecting index i picks groups[i].
                        setGroupSpinner(checkGroupId(groups));
                        Log.e("msourflag:", mSourceFlag);
                        // Only for source "-1": the spinner is opened and set to the first 洗鞋 or
                        // 洗包 entry, or index 0 when neither exists.
                        if (mSourceFlag.equals("-1")) {
                            groupSp.performClick();
                            groupSp.setSelection(getGroupPos(checkGroupId(groups)));
                        }

                    } else {
                        grouply.setVisibility(View.GONE);
                    }
                }
            } else {
                // With several shops, the first one in the list is preselected without checking
                // its type.
                mendian.setText(slist.get(0).getName());
                mshop = slist.get(0);
                SetHint();
                int s = slist.get(0).getGroupIDs().length;
                System.out.println("进入时的长度:" + s);
                groups = new String[s];
                for (int i = 0; i < s; i++) {
                    groups[i] = slist.get(0).getGroupIDs()[i];
                    System.out.println("groups[i]" + slist.get(0).getGroupIDs()[i]);
                }
                if (groups.length > 0) {
                    groupChoosen = groups[0];
                    setGroupSpinner(checkGroupId(groups));
                    Log.e("msourflag:", mSourceFlag);
                    if (mSourceFlag.equals("-1")) {
                        groupSp.performClick();
                        groupSp.setSelection(getGroupPos(checkGroupId(groups)));
                    }

                } else {
                    grouply.setVisibility(View.GONE);
                }
            }
        } else {
            mendian.setText("暂无门店");
            tip.setVisibility(View.GONE);
            grouply.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the fee hint from the selected shop's strings. "0" as the lowest price gives the
     * plain line with minimum and fee; any other value gives the warning, e.g. LowestPrice "30"
     * and PostPrice "5" yield "提示：订单未满30元，将收取上门费5元".
     */
    private void SetHint() {
        String LowestPrice = mshop.getLowestPrice();
        String PostPrice = mshop.getPostPrice();
        if (LowestPrice.equals("0")) {
            tip.setText("最低消费额：" + LowestPrice + "元 , 上门费：" + PostPrice + "元");
        } else {
            tip.setText("提示：订单未满" + LowestPrice + "元，将收取上门费" + PostPrice + "元");
        }
    }

    /**
     * Binds gs, the display names, to groupSp, while the selection listener writes the matching id
     * from the groups field. Callers must assign groups before calling this so both arrays line
     * up.
     */
    private void setGroupSpinner(final String gs[]) {
        ArrayAdapter<String> SpGroupAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_checked_text, gs) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated each time, so convertView is never reused; the row for the
                // current selection is drawn green with the selected check icon, and all other
                // rows get the unselected icon.
                View view = LayoutInflater.from(MakeOrderActivity.this).inflate(
                        R.layout.spinner_item_layout, null);
                TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
                ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);

                label.setText(gs[position]);
                if (groupSp.getSelectedItemPosition() == position) {
                    label.setTextColor(getResources().getColor(R.color.green));
                    check.setImageResource(R.drawable.check_selected);
                } else {
                    check.setImageResource(R.drawable.check_unselect);
                }
                return view;
            }
        };
        SpGroupAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        System.out.println("=================================="+ groups.toString());
        groupSp.setAdapter(SpGroupAdapter);
        groupSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the groups field when the callback fires, so it always follows the shop
                // picked most recently.
                groupChoosen = groups[arg2];
                System.out.println("点击时的类和arg2:" + groups[arg2] + arg2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fills dates with today and the six days after it, formatted yyyy-MM-dd, and makes today the
     * default. Each offset is i days in milliseconds; the largest, i = 6, is 518,400,000, which
     * still fits in an int.
     */
    private void setDateSpinner() {
        dates = new String[7];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 从今天起连续七天的日期
        for (int i = 0; i < 7; i++) {
            Date currentDat1 = new Date(System.currentTimeMillis() + i * 24 * 60 * 60 * 1000);
            dates[i] = sdf.format(currentDat1);
        }
        dateChoosen = dates[0];
        ArrayAdapter<String> SpDateAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_checked_text, dates) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(MakeOrderActivity.this).inflate(
                        R.layout.spinner_item_layout, null);
                TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
                ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);

                label.setText(dates[position]);
                // Highlights the current spinner selection the same way the group spinner's
                // drop-down rows do.
                if (dateSp.getSelectedItemPosition() == position) {
                    label.setTextColor(getResources().getColor(R.color.green));
                    check.setImageResource(R.drawable.check_selected);
                } else {
                    check.setImageResource(R.drawable.check_unselect);
                }
                return view;
            }
        };
        SpDateAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        dateSp.setAdapter(SpDateAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bak_layout:
                finish();
                break;

            case R.id.qusong_address_ly:
                // AddressActivity is started with type "7"; its reply arrives in onActivityResult,
                // which only reacts to result code 3999.
                ChangeAddress();
                break;
            case R.id.mendian_ly:
                // 弹框显示门店列表
                showMendianDialog();
                break;
            case R.id.showPrice:
                Log.d("ddd", "------------------------------");
                Log.d("addressInfo", String.valueOf(addressInfo));
                // The null check sits in the loop condition, so a missing shop list just logs
                // nothing.
                for (int i = 0; slist != null && i < slist.size(); i++) {
                    Log.d("list", slist.get(i).toString());

                }
                // A logged-in user goes to the price screen with the current address and shop
                // list; anyone else is sent to login. Request codes 19 and 20 are not checked in
                // onActivityResult.
                if (userName != null) {
                    Intent in2 = new Intent(this, ShowPriceActivity.class);
                    in2.putExtra("addressInfo", addressInfo);
                    in2.putExtra("list", (Serializable) slist);
                    in2.putExtra("type", "xiyi");
                    startActivityForResult(in2, 19);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 20);
                }
                break;
            case R.id.order_sure:
                // All of address, shop list, user and selected shop must be present; if any is
                // missing, the tap does nothing and gives no message.
                if(addressInfo != null&&slist != null&&slist.size()>0&&userName!=null&&mshop!=null){
                    String h = getCurrentTime();
                    int hour = Integer.parseInt(h);
                    // getCurrentTime gives the 24-hour hour as "00" to "23", so the
                    // next-working-day notice appears for hours 21 to 23. The order is still sent
                    // right after it.
                    if(hour>20){
                            SimpleHUD.showSuccessMessage(this, "门店会在第二天工作日联系您!!!");
                    }
                    makeOrder();
                }
                break;


        }
    }
    /**
     * Formats the current time with pattern "HH", giving a two-digit hour that the caller parses
     * with Integer.parseInt.
     */
    private String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        return sdf.format(date);
    }
    private void ChangeAddress() {
        Intent intent = new Intent();
        intent.setClass(this, AddressActivity.class);
        intent.putExtra("type", "7");
        startActivityForResult(intent, 4000);
    }

    /**
     * Posts the order form and shows a loading HUD. Pickup start and end are both the chosen date,
     * so the window is that whole day. The reply goes to dealWith(200); a request error closes the
     * HUD and shows the Volley error text as a toast.
     */
    private void makeOrder() {

        SimpleHUD.showLoadingMessage(this, "正在预约，请稍等", true);
        // Remarks are trimmed, so a blank entry is sent as an empty comment.
        String comment = beizhu.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", "1");
        map.put("groupID", groupChoosen);
        map.put("shopID", mshop.getID());
        map.put("mobile", userName);
        map.put("getPlaceName", addressInfo.getName());
        map.put("getPlaceX", addressInfo.getPointX());
        map.put("getPlaceY", addressInfo.getPointY());
        map.put("getTimeStart", dateChoosen);
        map.put("getTimeEnd", dateChoosen);
        map.put("acceptPhoneCall", "true");
        map.put("comment", comment);
        map.put("token", "123");
        System.out.println("groupID" + groupChoosen + "shopID" + mshop.getID() + "mobile" + userName + "getPlaceName" + addressInfo.getName());
        System.out.println("getPlaceX" + addressInfo.getPointX() + "getPlaceY" + addressInfo.getPointY() + "getTimeStart" + dateChoosen + "getTimeEnd" + dateChoosen);
        VolleyRequest.getVolley(this).SendVolleyPostJsonString(
                "http://203.0.113.10:6789/LOS.asmx/Order_Add2", map, new VolleyInterface() {
                    @Override
                    public void ResponseResult(String json) {
                        dealWith(200, json);
                    }

                    @Override
                    public void ResponError(VolleyError volleyError) {
                        SimpleHUD.dismiss();
                        Toast.makeText(MakeOrderActivity.this, VolleyErrorHelper.getMessage(volleyError),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Dispatches a raw reply by an internal code, not an HTTP status: 200 handles the order reply
     * and 400 the shop list reply. Each XML-wrapped body is turned into JSON by
     * VolleyUtils.parseXml and must carry IsSuccess, ErrorMsg and Rst, otherwise getString throws
     * and the catch just logs.
     */
    public void dealWith(int code, String json) {
        JSONObject jo;
        JSONArray res;
        Gson g;
        switch (code) {
            case 200:
                try {

                    jo = new JSONObject(VolleyUtils.parseXml(json));
                    String IsSuccess = jo.getString("IsSuccess");
                    String ErrorMsg = jo.getString("ErrorMsg");
                    String Rst = jo.getString("Rst");
                    // IsSuccess is compared as the string "true"; any other value shows ErrorMsg
                    // in the HUD.
                    if ("true".equals(IsSuccess)) {
                        SimpleHUD.dismiss();
                        Toast.makeText(this, "预约成功", Toast.LENGTH_LONG).show();
                        // The new order is modeled locally from Rst plus the chosen shop, date and
                        // group, so the detail screen can open without another request.
                        UserIdent indentinfo = new UserIdent(Rst, "0", dateChoosen, "0", mshop.getName(),
                                dateChoosen, groupChoosen, "", "0");
                        Intent intent = new Intent();
                        intent.setClass(this, IndentDetailActivity2.class);
                        intent.putExtra("indent", indentinfo);
                        intent.putExtra("type", "0");
                        startActivity(intent);
                        // Result code 99 is set before finish so the caller learns that an order
                        // was placed.
                        setResult(99, intent);
                        finish();

                    } else {
                        SimpleHUD.showErrorMessage(this, ErrorMsg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleHUD.dismiss();
                }
                break;
            case 400:
                // The HUD is dismissed first in this branch, though getMenDian never shows one.
                SimpleHUD.dismiss();
                try {

                    jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if("true".equals(isSuccess)) {

                        // Here Rst is a JSON array of shops; Gson rebuilds it as List<ShopInfo>,
                        // it replaces slist, and SetShop preselects again for the new address.
                        res = jo.getJSONArray("Rst");
                        g = new Gson();
                        Type type = new TypeToken<List<ShopInfo>>() {
                        }.getType();
                        slist = g.fromJson(res.toString(), type);
                        SetShop();
                    }else{
                        SimpleHUD.showErrorMessage(this,errorMsg);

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
     * Chooses which shops the picker shows, based on how many there are and whether any has type
     * "1". Two shops with differing ids give a two-list dialog with slist[0] as the first
     * argument. Three or more compare against slist[0]'s id and drop duplicates of it. When a type
     * "1" shop is present, the scan starts at index 2, so index 1 is left out. Example without
     * type "1": ids [A, B, C, A] give others [B, C] and default [A].
     */
    private void showMendianDialog() {
        System.out.println("传到的门店列表size----------->" + (slist != null ? slist.size() : 0));
        if(slist!=null&&slist.size()!=0) {
            if (slist.size() == 1) {//门店有一个，如果类型为1则无
                if (checkIsHasMNL(slist)) {
                    mendian.setText("暂无门店");
                } else {
                    // A single shop without type "1" still opens the one-list dialog so the user
                    // can confirm it.
                    showMendiansDialog("推送门店", slist);
                }
            } else if (slist.size() == 2) {//门店两个，一样展示一个，不一样显示第一个常用，其他展示
                // When either of the two shops has type "1", only slist[0] is offered.
                if (checkIsHasMNL(slist)) {
                    List<ShopInfo> ll = new ArrayList<ShopInfo>();
                    ll.add(slist.get(0));
                    showMendiansDialog("推送门店", ll);
                } else {
                    String ID1 = slist.get(0).getID();
                    String ID2 = slist.get(1).getID();
                    if (ID1.equals(ID2)) {
                        List<ShopInfo> l = new ArrayList<ShopInfo>();
                        l.add(slist.get(0));
                        showMendiansDialog("推送门店", l);
                    } else {
                        List<ShopInfo> l = new ArrayList<ShopInfo>();
                        l.add(slist.get(0));
                        List<ShopInfo> l2 = new ArrayList<ShopInfo>();
                        l2.add(slist.get(1));
                        showListViewDialog(l, l2);
                    }
                }
            } else {//三个以上，与第一个常用门店相同的不重复显示
                if (checkIsHasMNL(slist)) {//若列表中有类型为1的门店
                    List<ShopInfo> mll1 = new ArrayList<ShopInfo>();
                    List<ShopInfo> mll2 = new ArrayList<ShopInfo>();
                    String ID = slist.get(0).getID();
                    mll2.add(slist.get(0));
                    for (int i = 2; i < slist.size(); i++) {
                        if (!slist.get(i).getID().equals(ID)) {
                            mll1.add(slist.get(i));
                        }
                    }
                    if (mll1.size() > 0) {
                        // Here the others list goes first, so it lands in the lower list of the
                        // dialog and slist[0] in the upper one.
                        showListViewDialog(mll1, mll2);
                    } else {
                        // If every other shop shares slist[0]'s id, only that shop is offered in
                        // the one-list dialog.
                        showMendiansDialog("推送门店", mll2);
                    }

                } else {
                    List<ShopInfo> mll1 = new ArrayList<ShopInfo>();
                    List<ShopInfo> mll2 = new ArrayList<ShopInfo>();
                    String ID = slist.get(0).getID();
                    mll2.add(slist.get(0));
                    for (int i = 1; i < slist.size(); i++) {
                        if (!slist.get(i).getID().equals(ID)) {
                            mll1.add(slist.get(i));
                        }
                    }
                    if (mll1.size() > 0) {
                        showListViewDialog(mll1, mll2);
                    } else {
                        showMendiansDialog("推送门店", mll2);
                    }
                }
            }
        }else{
            mendian.setText("暂无门店");
        }


    }

    /**
     * Shows shops from l in a one-list dialog titled title, or "暂无推送门店" if l is empty. A tap makes
     * that shop current: name, OpenTime, mshop, fee hint and group spinner are updated, then the
     * dialog closes.
     */
    private void showMendiansDialog(String title, final List<ShopInfo> l) {
        // The dialog is shown before setContentView so that findViewById can find the custom
        // layout's views.
        final AlertDialog dialog1 = new AlertDialog.Builder(this).show();
        dialog1.setContentView(R.layout.dialog_home_mendian_list);
        TextView tit = (TextView) dialog1.findViewById(R.id.dialoghome_title);
        ListView lv = (ListView) dialog1.findViewById(R.id.dialoghome_list);
        Button btn = (Button) dialog1.findViewById(R.id.dialoghome_close);
        if (l.size() == 0) {
            tit.setText("暂无推送门店");
        } else {
            tit.setText(title);
            ShopDailogAdapter ad = new ShopDailogAdapter(this, l, R.layout.home_used_shop_item);
            lv.setAdapter(ad);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                mendian.setText(l.get(arg2).getName());


                OpenTime = l.get(arg2).getOpenTime();

                mshop = l.get(arg2);
                SetHint();
                int s1 = l.get(arg2).getGroupIDs().length;
                groups = new String[s1];
                for (int i = 0; i < s1; i++) {
                    groups[i] = l.get(arg2).getGroupIDs()[i];
                }
                if (groups.length > 0) {
                    // groupChoosen is not assigned here; only the listener installed by
                    // setGroupSpinner updates it.
                    setGroupSpinner(checkGroupId(groups));
                } else {
                    // With no groups the row is hidden, and nothing in this class shows it again.
                    grouply.setVisibility(View.GONE);
                }

                dialog1.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Shows two lists in one dialog: mMorenL in the upper ListView and mUsedL in the lower one.
     * Each list gets its full height, and a tap in either list applies that shop the same way
     * showMendiansDialog does.
     */
    private void showListViewDialog(final List<ShopInfo> mUsedL, final List<ShopInfo> mMorenL) {
        ShopDailogAdapter ad = new ShopDailogAdapter(MakeOrderActivity.this, mMorenL, R.layout.home_used_shop_item);
        ShopDailogAdapter ad2 = new ShopDailogAdapter(MakeOrderActivity.this, mUsedL, R.layout.home_used_shop_item);
        final AlertDialog dialog1 = new AlertDialog.Builder(MakeOrderActivity.this).show();
        dialog1.setContentView(R.layout.home_userd_shop);
        ListView lv1 = (ListView) dialog1.findViewById(R.id.dialog_listview1);
        ListView lv2 = (ListView) dialog1.findViewById(R.id.dialog_listview2);
        Button cancel = (Button) dialog1.findViewById(R.id.dialog_button);
        lv1.setAdapter(ad);
        // The height is set after the adapter, because setListViewHeight measures the rows through
        // the adapter.
        setListViewHeight(lv1);
        lv2.setAdapter(ad2);
        setListViewHeight(lv2);

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mendian.setText(mUsedL.get(arg2).getName());

                mshop = mUsedL.get(arg2);
                SetHint();
                int s = mUsedL.get(arg2).getGroupIDs().length;
                groups = new String[s];
                for (int i = 0; i < s; i++) {
                    groups[i] = mUsedL.get(arg2).getGroupIDs()[i];
                }
                if (groups.length > 0) {
                    setGroupSpinner(checkGroupId(groups));
                } else {
                    grouply.setVisibility(View.GONE);
                }
                dialog1.dismiss();
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mendian.setText(mMorenL.get(arg2).getName());

                mshop = mMorenL.get(arg2);
                SetHint();
                int s = mMorenL.get(arg2).getGroupIDs().length;
                groups = new String[s];
                for (int i = 0; i < s; i++) {
                    groups[i] = mMorenL.get(arg2).getGroupIDs()[i];
                }
                if (groups.length > 0) {
                    setGroupSpinner(checkGroupId(groups));
                } else {
                    grouply.setVisibility(View.GONE);
                }
                dialog1.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // Sizes a ListView so that all rows show at once. It measures each row unconstrained and
        // adds the dividers between rows; for example, three 60px rows with 2px dividers give 60*3
        // + 2*2 = 184px. A view without an adapter is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * 判断列表中有无门店类型为1的门店
     *
     * @param sl
     * @return
     */
    protected boolean checkIsHasMNL(List<ShopInfo> sl) {
        // Scans the whole list without stopping early; one shop of type "1" anywhere makes the
        // result true.
        boolean isHas = false;
        for (ShopInfo s : sl) {
            if (s.getType().equals("1")) {
                isHas = true;
            }
        }
        return isHas;

    }

    /**
     * Maps each group id to a display name by matching it against the entries of list. Positions
     * with no match stay null, and if several entries match, the last one wins. The result has the
     * same length and order as ids.
     */
    private String[] checkGroupId(String[] ids) {
        String names[] = new String[ids.length];

        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (ids[i].equals(list.get(j).getGroupIDs())) {
                    names[i] = list.get(j).getName();
                    System.out.println("names:::" + list.get(j).getName());
                }
            }
        }
        System.out.println("names:::" + names.length);
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3999 from the address screen is handled. The picked address is copied
        // into a new UserAddressList with the last flag false, and shops are fetched again for its
        // coordinates.
        if (resultCode == 3999) {
            UserAddressList UserAdd = (UserAddressList) data.getSerializableExtra("UserAdd");
            address.setText(UserAdd.getName());
            addressInfo = new UserAddressList(UserAdd.getID(), UserAdd.getName(), UserAdd.getPointX(),
                    UserAdd.getPointY(), UserAdd.getLastUsedTime(), UserAdd.getCreateDate(), false);
            // pointX is passed as tLongitude and pointY as tLatitude, matching the keys getMenDian
            // sends.
            getMenDian(UserAdd.getPointX(), UserAdd.getPointY());
        }
    }

    /**
     * Requests the shops for the given address coordinates.
     */
    private void getMenDian(String tLongitude, String tLatitude) {

        System.out.println(tLongitude + "----------tLatitude:-----" + tLatitude);
        Map<String, String> map = new HashMap<String, String>();
        // The shop query is keyed by the user's mobile and the address point, with the token from
        // Const; the reply reaches dealWith(400), which refreshes slist and SetShop.
        map.put("mobile", userName);
        map.put("pointX", tLongitude);
        map.put("pointY", tLatitude);
        map.put("token", mConst.ACTION_TOKEN());
        VolleyRequest.getVolley(MakeOrderActivity.this).SendVolleyPostJsonString(
                mConst.TUISONG_ALLSHOP_URL2(), map, new VolleyInterface() {
                    @Override
                    public void ResponseResult(String json) {

                        dealWith(400, json);
                    }

                    @Override
                    public void ResponError(VolleyError volleyError) {
                        // A failed query only shows a toast, and slist and the current shop stay
                        // as they were.
                        Toast.makeText(MakeOrderActivity.this, VolleyErrorHelper.getMessage(volleyError),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }
    /**
     * Returns the first index whose name is 洗鞋 or 洗包, or 0 if there is none; for example ["洗衣",
     * "洗鞋", "洗包"] gives 1. Expects non-null names, because equals is called on each entry.
     */
    private int getGroupPos(String[] gs){
        int pos=0;
        for(int k = 0;k<gs.length;k++){

            if(gs[k].equals("洗鞋")||gs[k].equals("洗包")){
                pos = k;
                break;
            }
        }
        return pos;
    }
}
