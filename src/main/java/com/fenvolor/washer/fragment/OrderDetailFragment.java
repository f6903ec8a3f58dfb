/*
 * Shows the details of one laundry order that the fragment receives in its arguments. onCreateView
 * inflates the layout and calls initView. initView fills the header from the UserIdent argument:
 * shop, count, price, bill number, barcode and date. When an order is present it then calls
 * getindentinfo. That method posts the bill number to one of two order-info services, chosen by
 * the "type" argument, and passes the reply to dealWith with a code of 300 or 200. dealWith fills
 * the cloth list, payment state, address and note, and setListView then stretches the list so
 * every row is shown.
 */
package com.fenvolor.washer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.OrderClothAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserClothInfo;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.utlis.ZxingCode;
import com.google.zxing.WriterException;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailFragment extends Fragment {

    private Context context;

    /**
     * Order read from the "indentinfo" argument. When it is null the view stays in the empty state
     * and no request is sent.
     */
    private UserIdent mIdent; //订单信息
    private TextView mShopName; //门店名称
    private View viewColor; //顶部view
    private ListView mClothList; //衣物清单
    private TextView tolCount,tolMoney; //总数量，总金额
    private TextView clothTitle;

    private TextView mBillNo, mTime, mPay, mPay_type, mPay_time,mBeizhu; //订单流水号，下单时间，付款状态，付款方式,付款时间，备注
    private TextView sendPhone, sendAddress; //上门电话，上门地址
    /**
     * Bill number of the shown order, or empty when there is none. It is encoded into the barcode
     * and sent as billNo in the detail request.
     */
    private String BillNo;

    private TextView mCode_number;
    private ImageView mCode_img;

    private LinearLayout mCode_layout;
    /**
     * User name read from the "userinfo" preferences. It may be null and is shown in the sendPhone
     * field.
     */
    private String useName;
    /**
     * Chooses the detail service: "1" selects the first service and reply code 300, and any other
     * value selects the second with code 200. It must be present, because getindentinfo calls
     * equals on it.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_detail, null);
        // context has to be assigned before initView, which reads shared preferences and sends the
        // request through it.
        context = getActivity();

        initView(v);
        return v;
    }

    private void initView(View view) {
        SharedPreferences sp=context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        this.useName=sp.getString("username",null);
        // getArguments() must be non-null here, and the fragment reads both the "indentinfo" and
        // "type" keys from it.
        mIdent = (UserIdent) getArguments().getSerializable("indentinfo");
        type = getArguments().getString("type");
        System.out.println("现在是那个订单0 - 手机 1 - 门店:"+type);

        mShopName = (TextView) view.findViewById(R.id.detail_fg_shopName);
        viewColor=view.findViewById(R.id.viewColor);

        mClothList = (ListView) view.findViewById(R.id.detail_fg_cloth_list);
        tolCount = (TextView) view.findViewById(R.id.detail_fg_totalCount);
        tolMoney = (TextView) view.findViewById(R.id.detail_fg_totalMoney);
        clothTitle = (TextView) view.findViewById(R.id.detail_fg_cloth_title);

        mBillNo = (TextView) view.findViewById(R.id.order_detail_fg_billno);
        mTime = (TextView) view.findViewById(R.id.order_detail_fg_time);
        mPay = (TextView) view.findViewById(R.id.order_detail_fg_pay);
        mPay_type = (TextView) view.findViewById(R.id.order_detail_fg_pay_type);
        mPay_time = (TextView) view.findViewById(R.id.order_detail_fg_pay_time);
        mBeizhu = (TextView) view.findViewById(R.id.order_detail_fg_beizhu);

        sendPhone = (TextView) view.findViewById(R.id.order_detail_fg_sendphone);
        sendAddress = (TextView) view.findViewById(R.id.order_detail_fg_sendAddress);

        mCode_number = (TextView) view.findViewById(R.id.Indent_code_number);
        mCode_img = (ImageView) view.findViewById(R.id.Indent_code_img);

        mCode_layout= (LinearLayout) view.findViewById(R.id.Code_layout);

        // With no order, the header shows zero values, the barcode area is hidden and no network
        // request is made.
        if (mIdent == null || "null".equals(mIdent)) { //如果无订单，显示空状态
            BillNo="";
            mShopName.setText("暂无门店");
            tolCount.setText("共计0件衣物");
            tolMoney.setText("￥0");
            mCode_layout.setVisibility(View.GONE);
        } else { //如果有订单，显示基本信息

            BillNo= mIdent.getBillNo();
            mCode_layout.setVisibility(View.VISIBLE);
            mShopName.setText(mIdent.getShopName());

            // The shop name is set a second time here, and a null or literal "null" value is
            // replaced by the placeholder.
            if (mIdent.getShopName()!= null && !"null".equals(mIdent.getShopName())) {
                mShopName.setText(mIdent.getShopName());
            }else {
                mShopName.setText("暂无门店");
            }

            // Count and price follow the same rule, so a null or "null" text shows as 0. For
            // example, count "3" shows 共计3件衣物 and price "25" shows ￥25.
            if (mIdent.getCount()!= null && !"null".equals(mIdent.getCount())) {
                tolCount.setText("共计" + mIdent.getCount() + "件衣物");
            } else {
                tolCount.setText("共计0件衣物");
            }

            if (mIdent.getPrice()!= null && !"null".equals(mIdent.getPrice())) {
                tolMoney.setText("￥" + mIdent.getPrice());
            } else {
                tolMoney.setText("￥0");
            }

            // The bill number is drawn as a one-dimensional barcode. If encoding fails, the image
            // stays empty but the number text is still set below.
            try {
                mCode_img.setImageBitmap(ZxingCode.CreateOneDCode(BillNo));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            mCode_number.setText(BillNo);
            mBillNo.setText(BillNo);
            mTime.setText(mIdent.getCreateDate());

            // The cloth list, payment, address and note are not in the argument, so they are
            // filled asynchronously once the request returns.
            getindentinfo();
        }
        // This runs in both branches, so the field shows the stored user name even when there is
        // no order.
        sendPhone.setText(useName);
    }

    //订单详情请求

    private void getindentinfo(){
        // The request body holds the bill number and a fixed token.
        Map<String, String> map = new HashMap<>();
        map.put("billNo", BillNo);
        map.put("token", "633333");
        // Both branches send the same body and show the same error toast; they differ only in the
        // endpoint and in the code passed to dealWith.
        if (type.equals("1")){
            VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.22:4567/LSS.asmx/Order_GetInfo",
                    map, new VolleyInterface() {
                        @Override
                        public void ResponseResult(String response) {
                            dealWith(300, response);
                        }

                        @Override
                        public void ResponError(VolleyError error) {
                            // A network or server error only shows a toast, so the fields filled
                            // by dealWith keep their layout defaults.
                            Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.22:6789/LOS.asmx/Order_GetInfo",
                    map, new VolleyInterface() {
                        @Override
                        public void ResponseResult(String response) {
                            dealWith(200, response);
                        }

                        @Override
                        public void ResponError(VolleyError error) {
                            Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * number selects the parsing branch. Code 200 fills everything, including address, pay type,
     * pay time and the minimum-spend note; code 300 fills only the cloth list and the paid state
     * and puts 暂无 in the address and note. Both branches unwrap the XML reply with
     * VolleyUtils.parseXml into JSON that carries IsSuccess, ErrorMsg and Rst.
     */
    private void dealWith(int number, String response) {
        switch (number) {
            case 200:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(response));
                    // getString throws when a key is missing. That jumps to the catch and leaves
                    // the remaining fields untouched.
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");

                    // IsSuccess is compared as text, so only the exact string "true" counts as
                    // success.
                    if ("true".equals(isSuccess)) {
                        JSONObject rst = jo.getJSONObject("Rst");
                        JSONArray clothArray = rst.getJSONArray("ClothDetails");
                        List<UserClothInfo> clothList = new ArrayList<>();
                        // Each ClothDetails entry becomes a UserClothInfo built from name, colour,
                        // price, remark and state, kept in server order.
                        for (int i = 0; i < clothArray.length(); i++) {
                            JSONObject obj = clothArray.getJSONObject(i);
                            UserClothInfo info = new UserClothInfo(obj.getString("ClothName"), obj.getString("ClothColor"),
                                    obj.getString("Price"), obj.getString("Remark"), obj.getString("ClothState"));
                            clothList.add(info);
                        }
                        // An empty list leaves the adapter unset and replaces the list title with
                        // a no-clothes message.
                        if (clothList.size() == 0) {
                            clothTitle.setText("暂无衣物信息");
                        } else {
                            setClothAdapter(clothList);
                        }

                        String sendaddress=rst.getString("SendPlaceName");
                        sendAddress.setText(sendaddress== null || "null".equals(sendaddress) ? "暂无" : sendaddress);

                        JSONArray payJa = rst.getJSONArray("PayRecords");
                        // Any pay record at all marks the order as paid.
                        if (payJa.length() == 0) {
                            mPay.setText("未付款");
                            mPay_type.setText("未付款");
                            mPay_time.setText("未付款");
                        } else {
                            mPay.setText("已付款");
                            // The pay type is cleared first because the loop appends to it. Each
                            // PayType is followed by two spaces, while the pay time is overwritten
                            // on each pass, so the date of the last record is the one shown.
                            mPay_type.setText("");
                            for (int i = 0; i < payJa.length(); i++) {
                                JSONObject obj = payJa.getJSONObject(i);
                                mPay_type.append(obj.getString("PayType") + "  ");
                                mPay_time.setText(obj.getString("CreateDate"));
                            }

                        }
                        String LowestPrice=rst.getString("LowestPrice");
                        String PostPrice=rst.getString("PostPrice");
                        // When LowestPrice is "0", both amounts are shown as plain figures.
                        // Otherwise the note says the PostPrice visit fee is charged on orders
                        // under LowestPrice.
                        if(LowestPrice.equals("0")){
                            mBeizhu.setText("最低消费额："+LowestPrice+"元，上门费："+PostPrice+"元");
                        }else {
                            mBeizhu.setText("订单未满"+LowestPrice+"元，将收取上门费"+PostPrice+"元");
                        }
                    } else {
                        // A server-reported failure shows ErrorMsg in a HUD instead of filling the
                        // fields.
                        SimpleHUD.showErrorMessage(context, errorMsg);
                    }

                } catch (Exception e) {
                    // A parse or key error is only logged, and fields set before the failure stay
                    // filled.
                    e.printStackTrace();
                }
                break;

            case 300:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(response));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");

                    if ("true".equals(isSuccess)) {
                        JSONObject rst = jo.getJSONObject("Rst");
                        JSONArray clothArray = rst.getJSONArray("ClothDetails");
                        List<UserClothInfo> clothList = new ArrayList<>();
                        for (int i = 0; i < clothArray.length(); i++) {
                            JSONObject obj = clothArray.getJSONObject(i);
                            UserClothInfo info = new UserClothInfo(obj.getString("ClothName"), obj.getString("ClothColor"),
                                    obj.getString("Price"), obj.getString("Remark"), obj.getString("ClothState"));
                            clothList.add(info);
                        }
                        if (clothList.size() == 0) {
                            clothTitle.setText("暂无衣物信息");
                        } else {
                            setClothAdapter(clothList);
                        }
                        // The type-1 reply is read only for its paid flag, and the address and
                        // note get fixed placeholders.
                        JSONArray payJa = rst.getJSONArray("PayRecords");
                        if (payJa.length() == 0) {
                            mPay.setText("未付款");
                        } else {
                            mPay.setText("已付款");
                        }
                        sendAddress.setText("暂无");
                        mBeizhu.setText("暂无");
                    } else {

                        SimpleHUD.showErrorMessage(context, errorMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    //订单详情，衣物数据适配器
    protected void setClothAdapter(List<UserClothInfo> list) {
        // setListView reads the adapter back from the ListView, so it must run after setAdapter.
        OrderClothAdapter adapter = new OrderClothAdapter(context, list);
        mClothList.setAdapter(adapter);
        setListView(mClothList);
    }

    //自适应listview 高度
    private void setListView(ListView mListView) {
        // Each row is measured with unspecified specs (0, 0) and the heights are summed, then one
        // divider is added between each pair of rows. For example, 3 rows of 60px with a 2px
        // divider give 60*3 + 2*2 = 184px. setClothAdapter calls this only with a non-empty list,
        // so the count is at least 1.
        if (mListView != null) {
            ListAdapter listadapter = mListView.getAdapter();
            if (listadapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < listadapter.getCount(); i++) {
                    // Fresh row views (convertView null) are created only to be measured and are
                    // never attached.
                    View listItem = listadapter.getView(i, null, mListView);
                    listItem.measure(0, 0); // 测量子项
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                params.height = totalHeight + mListView.getDividerHeight() * (listadapter.getCount() - 1);
                mListView.setLayoutParams(params);
            }
        }
    }
}
