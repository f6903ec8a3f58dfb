/*
 * Shows the cloth items a shop offers for one cloth type in a grid, and points the user to the
 * booking button when an item is tapped. onCreateView reads the shop and type from the arguments,
 * requests the item list and then sets the grid's click listener. The reply goes through dealWith,
 * which builds ClothEntity3 entries and hands them to the grid's adapter. Tapping any item shows a
 * guide overlay anchored on a booking view that belongs to the host activity, not to this
 * fragment's layout.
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
import com.fenvolor.washer.db.ClothesDao;
import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.entity.ClothEntity3;
import com.fenvolor.washer.utlis.GuideView;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment extends Fragment {

	private Context context;

	private GridView mGridView;
	private TextView yuyue;
	private ClothsListAdapter adapter;
	private GuideView mGuideView;
private ClothesDao mDao;
	/**
	 * These values are copied from the arguments. clothType and shopID select which items the
	 * request returns.
	 */
	private String clothType,shopID,groupID,getPlaceName,getPlaceX,getPlaceY;
	private boolean isExitName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_fragment, null);
		context= getActivity();
		// initView must run before getCloth and setListener, because it reads shopID and clothType
		// and finds the grid that both use.
		mDao=new ClothesDaoImpl(context);
		initView(view);
		getCloth();
		setListener();
		return view;
	}

	private void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				setGuideView();

			}
		});
	}

	private void initView(View view) {
		mGridView = (GridView) view.findViewById(R.id.fnt_order_type);
		Bundle bundle = getArguments();
		clothType=bundle.getString("clothType");
		shopID=bundle.getString("shopID");
		groupID=bundle.getString("groupID");
		getPlaceName=bundle.getString("getPlaceName");
		getPlaceX=bundle.getString("getPlaceX");
		getPlaceY=bundle.getString("getPlaceY");

		// The booking view is looked up in the activity's view tree, so it is found only if the
		// host activity's layout already contains it when this view is created.
		yuyue=(TextView) getActivity().findViewById(R.id.fnt_order_lijiyuyue);

		System.out.println("clothType+shopID："+clothType+" "+shopID);
		System.out.println("getPlaceName+groupID："+getPlaceName+" "+groupID);
	}

	/**
	 * 获取该门店的衣物信息，获取到后显示到列表上
	 */
	private void getCloth() {
		// The request body holds the shop id, the cloth type name and a fixed token.
		Map<String, String> map = new HashMap<>();
		map.put("shopID", shopID);
		map.put("clothTypeName", clothType);
		map.put("token","123");
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.22:6789/LOS.asmx/Cloth_GetAll3", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String response) {
						dealWith(200, response);
					}

					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();

					}
				});
	}

	/**
	 * Only code 200 is handled. Rst is read as an array before IsSuccess is checked, so a reply
	 * without an array Rst throws and is only logged, even when that reply reports a failure.
	 */
	private void dealWith(int i, String response) {
		switch (i) {
			case 200:
				ArrayList<ClothEntity3> Clothinfo=new ArrayList<ClothEntity3>();
				try {
					JSONObject jo=new JSONObject(VolleyUtils.parseXml(response));
					String IsSuccess=jo.getString("IsSuccess");
					String ErrorMsg=jo.getString("ErrorMsg");
					JSONArray array=jo.getJSONArray("Rst");
					if("true".equals(IsSuccess)){

						// The adapter is rebuilt and the HUD dismissed on every pass, so after the
						// last entry the grid shows the full list. With an empty Rst, neither step
						// runs.
						for (int j=0;j<array.length();j++){
							JSONObject obj=array.getJSONObject(j);

							Clothinfo.add(new ClothEntity3(obj.getString("Name"),obj.getString("Photo"),
									obj.getString("Price")));
							setAdaptetINfo(Clothinfo);
							SimpleHUD.dismiss();
						}
					}else {
						SimpleHUD.showErrorMessage(context,ErrorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		}
	}

	/**
	 * 设置自定义的adapter
	 */
	private void setAdaptetINfo(List<ClothEntity3> clothinfo) {
		// Each call replaces the grid's adapter with a new one over the given list.
		adapter = new ClothsListAdapter(
				context, clothinfo,
				R.layout.jack_item);
		mGridView.setAdapter(adapter);
	}

	/**
	 * Builds an image-only guide above the booking view, with a rectangular highlight of radius 5
	 * over the shadow colour, and tapping the guide hides it. A new guide is built and shown on
	 * every item tap.
	 */
	private void setGuideView(){
		ImageView iv=new ImageView(context);
		iv.setImageResource(R.drawable.xiadab);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);

		mGuideView = GuideView.Builder.newInstance(context)
				.setTargetView(yuyue)
				.setCustomGuideView(iv)
				.setDirction(GuideView.Direction.TOP)
				.setRadius(5)
				.setShape(GuideView.MyShape.RECTANGULAR)   // 设置矩形显示区域
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						mGuideView.hide();
					}
				})
				.build();
		mGuideView.show();
	}
}
