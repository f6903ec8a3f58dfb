/*
 * Shows and edits the logged-in user's profile: avatar, name, phones, email, ID number, plate
 * number, sex and region. On create it reads the stored username, binds the views, and shows the
 * avatar from a local cache or fetches it. It also requests the profile. Every server call is a
 * POST carrying the username and a token, and its success callback hands the raw reply to dealWith
 * with a code that picks the parsing branch: 202 avatar, 203 avatar upload, 400 profile, 401 edit.
 * Field edits come back through child activities or dialogs, are sent with SetCustomerInfo, and a
 * successful edit triggers a fresh profile fetch. Avatar changes chain camera or gallery, then a
 * crop activity, then an upload.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.InfoEntity;
import com.fenvolor.washer.entity.ReginType;
import com.fenvolor.washer.utlis.ACache;
import com.fenvolor.washer.utlis.BitmapUtils;
import com.fenvolor.washer.utlis.PhotoUtil;
import com.google.gson.Gson;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick handles the avatar and every editable row by view id. The back row has its own
 * listener and is not routed here.
 */
public class My_Resume extends Activity implements View.OnClickListener {
	private LinearLayout mBack;
	private ImageView mTouxiang;
	private RelativeLayout mNameLayout;
	private TextView mName;
	private RelativeLayout mMobileLayout;
	private TextView mMobile;
	private RelativeLayout mPhoneLayout;
	private TextView mPhone;
	private RelativeLayout mEmailLayout;
	private TextView mEmail;
	private RelativeLayout mIDnumberLayout;
	private TextView mIDnumber;
	private RelativeLayout mJeepNumberLayout;
	private TextView mJeepNumber;
	private RelativeLayout mSexLayout;
	private TextView mSex;
	private RelativeLayout mRegionLayout;
	private TextView mRegion;
	/**
	 * Holds the sex last chosen in the sex dialog. It stays empty until one of that dialog's radio
	 * buttons is clicked.
	 */
	private String Sex = "";

	// 获取图片路径
	public static final String SAVE_IMAGE_CAMERA = "/mnt/sdcard/";
	// 标志
	public static final int CHOICE_CAMERA = 0x01;
	/**
	 * Request codes for startActivityForResult. The crop, edit and region screens use 200, 2000
	 * and 2001, so these values must stay distinct from those.
	 */
	public static final int CHOICE_PHOTO = 0x02;
	// 截图存储路径
	private String capturePath = null;
	// 本地保存的用户名
	private String userName;

	/**
	 * Disk cache named "gerenzhongxin". The avatar is stored under "fltTouxiang" plus userName,
	 * and GetBitMap, the 202 branch and the crop result all read or write that same key.
	 */
	private ACache mCache;
	/**
	 * Cropped avatar from the crop result. changeTouxiang uploads it, so it must be set before
	 * that call.
	 */
	private Bitmap bmap;
	/**
	 * Avatar decoded from the bytes the server returns. It is also written to the cache.
	 */
	private Bitmap result;
	private ArrayList<ReginType> ReginTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__resume);
		// The camera app can cause this activity to be recreated. Restoring the path here lets the
		// CHOICE_CAMERA result still find the photo file.
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		// 获取本地存储用户名
		userName = getSharedPreferences("userinfo", MODE_PRIVATE).getString("username",
				null);
		// The views must be bound before the avatar and profile loads, because both write into
		// them.
		SetView();
		GetBitMap();

		// The profile reply is parsed in dealWith case 400 and fills the text fields.
		GetCustomer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a pending camera capture keeps its target path.
		outState.putString("capturePath", capturePath);
	}

	/**
	 * 初始化控件
	 */
	private void SetView() {
		// The back row closes the screen directly instead of going through onClick.
		mBack = (LinearLayout) findViewById(R.id.bak_layout);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				My_Resume.this.finish();
			}
		});
		mTouxiang = (ImageView) findViewById(R.id.Resume_Touxiang);
		mTouxiang.setOnClickListener(this);// 设置头像监听
		mNameLayout = (RelativeLayout) findViewById(R.id.Resume_Name_layout);
		mName = (TextView) findViewById(R.id.Resume_Name);
		mNameLayout.setOnClickListener(this);
		// The mobile row gets no click listener, so the mobile number is display-only here.
		mMobileLayout = (RelativeLayout) findViewById(R.id.Resume_Mobile_Layout);
		mMobile = (TextView) findViewById(R.id.Resume_Mobile);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.Resume_Guding_Phone_Layout);
		mPhone = (TextView) findViewById(R.id.Resume_Guding_Phone);
		mPhoneLayout.setOnClickListener(this);
		mEmailLayout = (RelativeLayout) findViewById(R.id.Resume_Email_Layout);
		mEmail = (TextView) findViewById(R.id.Resume_Email);
		mEmailLayout.setOnClickListener(this);
		mIDnumberLayout = (RelativeLayout) findViewById(R.id.Resume_Shenfenzhenghao_Layout);
		mIDnumber = (TextView) findViewById(R.id.Resume_Shenfenzhenghao);
		mIDnumberLayout.setOnClickListener(this);
		mJeepNumberLayout = (RelativeLayout) findViewById(R.id.Resume_JeepNumber_Layout);
		mJeepNumber = (TextView) findViewById(R.id.Resume_JeepNumber);
		mJeepNumberLayout.setOnClickListener(this);
		mSexLayout = (RelativeLayout) findViewById(R.id.Resume_Sex_Layout);
		mSex = (TextView) findViewById(R.id.Resume_Sex);
		mSexLayout.setOnClickListener(this);
		mRegionLayout = (RelativeLayout) findViewById(R.id.Resume_Region_Layout);
		mRegion = (TextView) findViewById(R.id.Resume_Region);
		mRegionLayout.setOnClickListener(this);
	}

	private void GetBitMap() {
		mCache = ACache.get(this, "gerenzhongxin");
		Bitmap bm = mCache.getAsBitmap("fltTouxiang" + userName);
		BitmapUtils.getRoundedCornerBitmap(bm);
		// The cache returns null when no avatar has been saved for this user. In that case the
		// server is asked instead.
		if (bm != null) {
			mTouxiang.setImageBitmap(bm);
		} else {
			getTouXiang();
		}
	}

	// 获取用户头像
	private void getTouXiang() {
		// 请求获得用户头像
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "YOUR_API_TOKEN");
		// The reply is handled in dealWith case 202. On failure a toast shows VolleyErrorHelper's
		// message and nothing is retried.
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_Photo", map, new VolleyInterface() {

					public void ResponseResult(String result) {
						dealWith(202, result);
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(My_Resume.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Each branch converts the reply with VolleyUtils.parseXml and acts only when IsSuccess is the
	 * string "true". Any parse error or missing key is caught and printed, so a bad reply leaves
	 * the screen unchanged. For example, a reply with IsSuccess "false" shows nothing at all.
	 */
	private void dealWith(int type, String result) {
		switch (type) {
		case 202:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				// 请求成功
				if ("true".equals(IsSuccess)) {
					// The same JSON is parsed again with Gson so that Rst can be read as a byte
					// array.
					Gson g = new Gson();
					InfoEntity c = g.fromJson(VolleyUtils.parseXml(result),
							InfoEntity.class);
					byte[] by = c.getRst();
					// A null Rst means the user has no stored photo. The default drawable is shown
					// and nothing is cached.
					if (by != null) {
						System.out.println("获取头像的字节数组res===："
								+ c.getRst());
						// The decoded avatar is cached so the next visit skips this request.
						this.result = BitmapUtils.loadBitmap(by);
						mTouxiang.setImageBitmap(this.result);
						// 把头像保存到本地
						mCache.put("fltTouxiang" + userName, this.result);
					} else {
						mTouxiang.setImageResource(R.drawable.loginhead);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				// getString throws when ErrorMsg is absent, which skips the success toast even if
				// IsSuccess is true.
				String ErrorMsg = jo.getString("ErrorMsg");
				// 请求成功
				if ("true".equals(IsSuccess)) {
					// 图片更换成功
					Toast.makeText(this, "头像更换成功", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 400:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");
				// 请求成功
				if ("true".equals(IsSuccess)) {
					// Each field follows the same rule. A JSON null comes back from getString as
					// the text "null", so both null and "null" show the placeholder. Otherwise the
					// value is trimmed, so "  abc " is shown as "abc".
					JSONObject obj = jo.getJSONObject("Rst");
					// 获取姓名
					String mname = obj.getString("Name");
					mName.setText((mname == null || mname.equals("null")) ? "未设置"
							: mname.trim());
					// 获取手机
					String mobile = obj.getString("Mobile");
					mMobile.setText((mobile == null || mobile.equals("null")) ? "未设置"
							: mobile.trim());
					// 固定电话
					String phone = obj.getString("Phone");
					mPhone.setText((phone == null || phone.equals("null")) ? "未设置"
							: phone.trim());
					// 获取邮箱
					String email = obj.getString("Email");
					mEmail.setText((email == null || email.equals("null")) ? "未设置"
							: email.trim());
					// 获取身份证号码
					String idnumber = obj.getString("IDNumber");
					mIDnumber
							.setText((idnumber == null || idnumber
									.equals("null")) ? "未设置" : idnumber.trim());
					// 获取车牌号码
					String platenumber = obj.getString("PlateNumber");
					mJeepNumber
							.setText((platenumber == null || platenumber
									.equals("null")) ? "未设置" : platenumber
									.trim());
					// 获取性别
					String sex = obj.getString("Sex");
					mSex.setText((sex == null || sex.equals("null")) ? "未设置"
							: sex.trim());
					// 获取行政地址
					String address = obj.getString("Address");
					mRegion.setText((address == null || address.equals("null")) ? "未设置"
							: address.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 401:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");
				// 请求成功
				if ("true".equals(IsSuccess)) {
					// After a successful edit the whole profile is fetched again, so every row
					// shows the server's stored values.
					GetCustomer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Resume_Touxiang:
			changePhoto();
			break;
		case R.id.Resume_Name_layout: {
			// Each text row opens EditResumActivity with the server field key, a title and the
			// current text. When a field is unset, that text is the placeholder. The key comes
			// back as Type and is sent unchanged to SetCustomerInfo, so it must match the server's
			// field name.
			StatActivty("Name", "更改名字", mName.getText().toString());
		}
			break;
		case R.id.Resume_Guding_Phone_Layout:
			StatActivty("Phone", "固定电话", mPhone.getText().toString());
			break;
		case R.id.Resume_Email_Layout:
			StatActivty("Email", "Email", mEmail.getText().toString());
			break;
		case R.id.Resume_Shenfenzhenghao_Layout:
			StatActivty("IDNumber", "身份证号", mIDnumber.getText().toString());
			break;
		case R.id.Resume_JeepNumber_Layout:
			StatActivty("PlateNumber", "车牌号码", mJeepNumber.getText()
					.toString());
			break;
		case R.id.Resume_Sex_Layout:
			ChangSex();
			break;
		case R.id.Resume_Region_Layout: {
			// The current region is passed to the city list. Its reply is accepted only with
			// result code 1007.
			Intent intent = new Intent();
			String city = mRegion.getText().toString();
			intent.putExtra("city", city);
			intent.setClass(this, WxCityListActivity.class);
			startActivityForResult(intent, 2001);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void GetCustomer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_Get", map, new VolleyInterface() {

					public void ResponseResult(String result) {
						dealWith(400, result);
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(My_Resume.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Uses request code 2000. onActivityResult then expects result code 2000 with extras Type and
	 * Value.
	 */
	private void StatActivty(String Type, String Name, String Content) {
		Intent in = new Intent();
		in.putExtra("Type", Type);
		in.putExtra("Name", Name);
		in.putExtra("Content", Content);
		in.setClass(this, EditResumActivity.class);
		startActivityForResult(in, 2000);
	}

	/**
	 * 弹出性别设置对话框
	 */
	private void ChangSex() {
		// The current label preselects a radio button. The placeholder or any other text leaves
		// both unchecked.
		String name = mSex.getText().toString();
		// The custom layout replaces the dialog's content after show, so the radio buttons are
		// looked up on the dialog, not on the activity.
		final AlertDialog dialog = new AlertDialog.Builder(this).show();
		dialog.setContentView(R.layout.regin_layout);
		final RadioButton Man = (RadioButton) dialog.findViewById(R.id.Man);
		final RadioButton Women = (RadioButton) dialog.findViewById(R.id.Women);
		if (name.equals("男")) {
			Man.setChecked(true);
		}
		if (name.equals("女")) {
			Women.setChecked(true);
		}
		Women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label changes at once, before the server replies. Clicking the
				// already-checked option submits the same value again.
				boolean mWomen = Women.isChecked();
				if (mWomen) {
					Sex = "女";
					mSex.setText(Sex);
					SetCustomerInfo("Sex", Sex);
					dialog.dismiss();
				}

			}
		});
		Man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean mMan = Man.isChecked();
				if (mMan) {
					Sex = "男";
					mSex.setText(Sex);
					SetCustomerInfo("Sex", Sex);
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 提交修改的用户资料项
	 * 
	 * @param type
	 * @param Value
	 */
	private void SetCustomerInfo(String type, String Value) {
		// Builds a one-key JSON object sent as the customerInfo string. For example, type "Sex"
		// with value "男" gives {"Sex":"男"}. A success reply leads to case 401 and a profile
		// refresh.
		Gson g = new Gson();
		Map<String, String> sMap = new HashMap<String, String>();
		sMap.put(type, Value);
		String customerInfo = g.toJson(sMap);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("customerInfo", customerInfo);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_Edit", map, new VolleyInterface() {

					public void ResponseResult(String result) {
						dealWith(401, result);
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(My_Resume.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 更改头像
	 */
	private void changePhoto() {
		// Item index 0 is the camera and 1 is the album, matching the order of the array.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选取图片")
				.setItems(new String[] { "照相机", "相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// 拍照
									getImageFromCamera();
									break;
								case 1:
									// 从相册中获取
									getImageFromAlbum();
									break;
								default:
									break;
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();

	}

	/**
	 * 从相机中获取图片
	 */
	private void getImageFromCamera() {
		// The camera is used only when external storage is mounted. Otherwise an error HUD is
		// shown and no capture starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 跳转到照相机
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String out_file_path = SAVE_IMAGE_CAMERA;
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the current time in milliseconds plus ".jpg". It is kept in a field
			// so the result handler can find the file.
			capturePath = SAVE_IMAGE_CAMERA + System.currentTimeMillis()
					+ ".jpg";
			// With EXTRA_OUTPUT the camera writes the image to this file, which is why the camera
			// result is read from capturePath rather than from the returned intent.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, CHOICE_CAMERA);
		} else {
			SimpleHUD.showErrorMessage(this, "请确认已经插入SD卡");
		}
	}

	/**
	 * 从相册中获取图片
	 */
	private void getImageFromAlbum() {
		// The picker returns the chosen image's Uri in data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, CHOICE_PHOTO);
	}

	/**
	 * 图片裁剪
	 * 
	 * @param mUri
	 *            要裁剪的图片的Uri对象
	 */
	private void getCropImage(Uri mUri) {
		// A null Uri ends the flow without cropping.
		if (mUri != null) {
			Intent intent = new Intent();

			// Asks for a 1:1 crop scaled to 150 by 150. return-data true puts the bitmap in the
			// "data" extra, which is read for request code 200.
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(mUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);// 输出图片大小
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 200); // 200代表我们自己定义的裁剪图片的返回值
		}
	}

	private void changeTouxiang() {
		// PhotoUtil turns the bitmap into a string so it can travel as a form field.
		String Rst = PhotoUtil.BitmapToBytes(bmap);
		Map<String, String> map = new HashMap<String, String>();
		map.put("photo", Rst);
		map.put("mobile", userName);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_ChangePhoto", map, new VolleyInterface() {

					public void ResponseResult(String result) {
						// Only a success toast is shown. The avatar on screen was already replaced
						// before the upload.
						dealWith(203, result);
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(My_Resume.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched on request code and result code together. A cancelled or mismatched
		// result falls through and is ignored.
		if (requestCode == CHOICE_CAMERA && resultCode == RESULT_OK) { // 当是拍照时，执行下面代码，进行图片裁剪
			getCropImage(Uri.fromFile(new File(capturePath)));
		} else if (requestCode == CHOICE_PHOTO && resultCode == RESULT_OK) { // 从相册中选择相片后，执行裁剪
			Uri mUri = data.getData();
			System.out.println(mUri);
			getCropImage(mUri);
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			System.out.println("进入设置头像的代码中");
			// The cropped bitmap is shown and cached before the upload, so the local avatar
			// changes even if the upload later fails.
			bmap = data.getParcelableExtra("data");
			mTouxiang.setImageBitmap(bmap);
			// 将图片保存到本地
			mCache.put("fltTouxiang" + userName, bmap);
			// The upload needs the username as its mobile key.
			if (userName != null) {
				changeTouxiang();
			}
		} else if (requestCode == 2000 && resultCode == 2000) {
			System.out.print("*****************************：");
			String Type = data.getStringExtra("Type");
			String Value = data.getStringExtra("Value");
			SetCustomerInfo(Type, Value);
		} else if (requestCode == 2001 && resultCode == 1007) {
			String Value = data.getStringExtra("city");
			System.out.print("城市名称是：" + Value);
			mRegion.setText((Value == null || Value.equals("null")) ? "未设置"
					: Value);
			SetCustomerInfo("Address", Value);
		}

	}

}
