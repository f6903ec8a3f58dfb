/*
 * Shows a shop's cloth items and prices in a grid, loaded by two chained requests. initView reads
 * the shop and pickup-place values from the fragment arguments and calls getTypesBig. Its reply
 * goes to dealWith with code 203, which collects the cloth type names and passes them to getCloth.
 * That reply comes back to dealWith with code 200, which builds ClothEntity3 items into myTl and
 * binds them to the grid. Tapping any grid item shows a GuideView overlay that points at a view in
 * the host activity.
 */
package com.fenvolor.washer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ClothsListAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ClothEntity3;
import com.fenvolor.washer.utlis.GuideView;
import com.google.gson.Gson;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceFragment extends Fragment {


    /**
     * Set to the host activity in onCreateView and used for every request, toast, HUD message and
     * adapter.
     */
    private Context context;
    private GridView mGridView;
    private ClothsListAdapter adapter;
    /**
     * Created once in initView and only ever appended to; the same list instance is given to each
     * new adapter.
     */
    private List<ClothEntity3> myTl;
    private String shopID;
    private String groupID;
    private TextView yuyue;
    private GuideView mGuideView;
    private TextView tip;
    private String getPlaceName;
    private String getPlaceX;
    private String getPlaceY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price, null);
        context = getActivity();
        // initView must run before setListener, because setListener uses mGridView, which initView
        // assigns.
        initView(view);
        setListener();
        return view;
    }

    private void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setGuideView();
            }
        });
    }

    private void initView(View view) {
        myTl = new ArrayList<ClothEntity3>();
        // Looked up through the activity rather than the inflated view, so this view must exist in
        // the host activity's layout; it is the target the guide overlay points at.
        yuyue = (TextView) getActivity().findViewById(R.id.price_lijiyuyue);
        tip = view.findViewById(R.id.tip);
        mGridView =  view.findViewById(R.id.fnt_order_type);


        // The creator must supply these string arguments; a missing key leaves its field null.
        Bundle bundle = getArguments();

        shopID = bundle.getString("shopID");
        groupID = bundle.getString("groupID");
        getPlaceName = bundle.getString("getPlaceName");
        getPlaceX = bundle.getString("getPlaceX");
        getPlaceY = bundle.getString("getPlaceY");


        System.out.println("shopID： "+shopID);
        System.out.println("getPlaceName+groupID："+getPlaceName + " "+groupID);
        // Any one missing value among shopID and the three place values hides the grid and shows
        // the tip; groupID is not checked.
        if (shopID == null || getPlaceName == null || getPlaceX == null || getPlaceY == null)
        {
            mGridView.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
        }else {
            mGridView.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
        }

        // Sent even when the grid was just hidden; a reply with at least one type name makes the
        // grid visible again.
        getTypesBig();


    }

    /**
     * Sends the type names as one JSON-array string; for example {"Shirt","Coat"} becomes
     * ["Shirt","Coat"] in clothTypeNames.
     */
    private void getCloth(String[] cy) {

        Gson gson = new Gson();
        String json = gson.toJson(cy);

        Map<String,String> map = new HashMap<>();
        map.put("shopID",shopID);
        map.put("clothTypeNames",json);
        map.put("token","123");

        VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.5:6789/LOS.asmx/Cloth_GetAll4", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String json) {
                dealWith(200,json);
            }

            @Override
            public void ResponError(VolleyError volleyError) {
                Toast.makeText(context,VolleyErrorHelper.getMessage(volleyError),Toast.LENGTH_LONG).show();
            }
        });


    }

    // 203: cloth type names of the shop, 200: cloths of those types
    private void dealWith(int code, String json) {
        // The code is the literal passed by each request callback, 203 for the type names and 200
        // for the cloths, not an HTTP status.
        switch (code)
        {
            case 200:
                try {
                    // The reply text goes through VolleyUtils.parseXml, and the result must be a
                    // JSON object holding IsSuccess, ErrorMsg and Rst.
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    // ErrorMsg is read before success is checked, so a reply without it throws,
                    // lands in the catch block and shows nothing.
                    String errorMsg = jo.getString("ErrorMsg");

                    // IsSuccess is compared as the string "true", not as a boolean.
                    if ("true".equals(isSuccess))
                    {
                        JSONArray array = jo.getJSONArray("Rst");

                        for (int i = 0;i<array.length();i++)
                        {
                            JSONObject obj = array.getJSONObject(i);
                            String Name = obj.getString("Name");
                            String Photo = obj.getString("Photo");
                            String Price = obj.getString("Price");

                            // The Name, Photo and Price strings of each Rst element become one
                            // entity, kept in reply order.
                            ClothEntity3 entity3 = new ClothEntity3(Name,Photo,Price);
                            myTl.add(entity3);
                        }

                        // A new adapter is built over the whole accumulated list on every
                        // successful reply.
                        setAdaptetINfo(myTl);

                    }else {
                        SimpleHUD.showErrorMessage(context,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 203:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");

                    if ("true".equals(isSuccess))
                    {

                        JSONArray array = jo.getJSONArray("Rst");

                        // One slot per Rst element; an Rst of three entries yields three names,
                        // filled by index.
                        String [] Names = new String[array.length()];
                        for (int i = 0;i<array.length();i++)
                        {

                            JSONObject obj =array.getJSONObject(i);
                            String Name = obj.getString("Name");
                            System.out.println("name=" + Name);

                            Names[i] = Name;
                        }

                        // An empty Rst hides the grid, shows the tip and sends no cloth request.
                        if (Names == null || Names.length == 0)
                        {
                            mGridView.setVisibility(View.GONE);
                            tip.setVisibility(View.VISIBLE);
                        }else
                            {
                                mGridView.setVisibility(View.VISIBLE);
                                tip.setVisibility(View.GONE);
                                // The cloth request is sent only from here, so it always follows a
                                // successful type reply.
                                getCloth(Names);
                        }
                    }else {
                        SimpleHUD.showErrorMessage(context,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setAdaptetINfo(List<ClothEntity3> clothinfo) {
        adapter = new ClothsListAdapter(context, clothinfo,R.layout.jack_item);
        mGridView.setAdapter(adapter);
    }

    private void getTypesBig() {


        Map<String ,String> map = new HashMap<>();
        map.put("shopID",shopID);
        map.put("groupID",groupID);
        map.put("token","123");

        VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.5:6789/LOS.asmx/ClothType_GetName2", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String json) {
                dealWith(203,json);
            }

            @Override
            public void ResponError(VolleyError volleyError) {
                Toast.makeText(context,VolleyErrorHelper.getMessage(volleyError),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a new overlay on every item tap, with the custom image placed on the TOP side of
     * yuyue over a shadow-coloured background.
     */
    private void setGuideView() {
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.xiadab);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(params);
        mGuideView = GuideView.Builder.newInstance(context)
                .setTargetView(yuyue)
                .setCustomGuideView(iv)
                .setDirction(GuideView.Direction.TOP)
                .setRadius(5).setShape(GuideView.MyShape.RECTANGULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Hides the guide held in mGuideView, which is assigned before show() is
                        // called, so the tap closes the overlay that is showing.
                        mGuideView.hide();
                    }
                })
                .build();
        mGuideView.show();
    }
}
