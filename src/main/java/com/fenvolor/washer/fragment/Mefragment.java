/*
 * Builds the account page: the logged-in phone number, points, virtual-card balance, avatar and
 * number of usable vouchers, plus rows that open other screens. The username stored in the
 * "userinfo" preferences gates everything; while it is null every row opens the login screen
 * instead. Each fetch posts the mobile and a token through VolleyRequest and hands the response
 * string to dealWith with a code (200 points, 201 balance, 202 avatar, 203 avatar upload, 300 mall
 * check, 301 vouchers) that picks the parser and the view to update. onResume rereads the username
 * and repeats the fetches, so returning from login or another screen refreshes the page. A new
 * avatar goes from camera or album, through crop (request 200), into the cache and then up to the
 * server.
 */
package com.fenvolor.washer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.InfoDao;
import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.entity.InfoEntity;
import com.fenvolor.washer.entity.VoucherInfo;
import com.fenvolor.washer.shop.ShopActivity;
import com.fenvolor.washer.utlis.ACache;
import com.fenvolor.washer.utlis.BitmapUtils;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.PhotoUtil;
import com.fenvolor.washer.utlis.ZxingCode;
import com.fenvolor.washer.view.AddressActivity;
import com.fenvolor.washer.view.EntityCardActivity;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.MyInfoCenterActivity;
import com.fenvolor.washer.view.MyShopIdActivity;
import com.fenvolor.washer.view.My_Resume;
import com.fenvolor.washer.view.VirtualCardFindPayPwdActivity;
import com.fenvolor.washer.view.WardrobeActivity;
import com.fenvolor.washer.view.YouHuiJuan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的Fragment
 */
public class Mefragment extends Fragment implements OnClickListener {
	/**
	 * Set from getActivity in onCreateView; every request, dialog and intent in this class uses
	 * it, so it must be set before setView runs.
	 */
	private FragmentActivity context;
	private RelativeLayout chognzhigo;
	/**
	 * bmap holds the cropped avatar from the crop result and is what changeTouxiang uploads;
	 * result holds the last avatar decoded from the server response.
	 */
	Bitmap bmap, result;
	private ImageView dian, lingdang;
	private TextView mVoucherConst;
	private InfoDao mInfoDao;
	private RelativeLayout huiyuan, myYouHui, info_2, shopgo,mAddress ;
	private View view;
	private TextView mNumber, mScore, mReChange, mVertialMoney;
	/**
	 * Kept as a field because the camera writes to this path and the path is only read later, when
	 * onActivityResult receives CHOICE_CAMERA.
	 */
	private String capturePath = null;
	private RelativeLayout mMy_Resume, mendian, zhiFuMa, zhiFuMiMa, yichu;
	/**
	 * Null means no user is logged in; every click handler checks it and sends the user to login
	 * when it is null.
	 */
	private String userName;
	/**
	 * Request codes for the camera and album pickers; onActivityResult matches them to choose
	 * where the image comes from.
	 */
	public static final int CHOICE_CAMERA = 1;
	public static final int CHOICE_PHOTO = 2;
	private ImageView mTouxiang;
	public static final String SAVE_IMAGE_CAMERA = "/mnt/sdcard/";
	/**
	 * Opened in GetBitMap; the avatar branch of dealWith and the crop result both write to it, so
	 * they rely on GetBitMap having run first, as onResume does for a logged-in user.
	 */
	ACache mCache;
	Const mConst;
	private LinearLayout lingdang_layout;
	/**
	 * Running count of unexpired vouchers; case 301 adds to it and getVoucherCost resets it before
	 * each request.
	 */
	private int mVoucherCosts = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mConst = new Const(context);
		view = inflater.inflate(R.layout.me_layout_frangment, null);
		// Read before setView because setView shows it in mNumber; null when no login has been
		// saved.
		userName = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("username", null);;
		setView(view);
		return view;
	}
	/**
	 * 获取可用优惠券的数量
	 */
	private void getVoucherCost() {
		// Reset needed because case 301 increments onto the old value; without it, two usable
		// vouchers would read 4 after the second resume.
		if(mVoucherCosts!=0){
			mVoucherCosts=0;
		}
		Map<String,String>  map=new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		// The response is parsed under code 301, which counts the unexpired vouchers and writes
		// the count into mVoucherConst.
		VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_Get", map, new VolleyInterface() {
			
			@Override
			public void ResponseResult(String result) {
				dealWith(301, result);
				
			}
			
			@Override
			public void ResponError(VolleyError error) {
				// A network failure only shows a toast, so the voucher text keeps whatever it
				// showed before.
				Toast.makeText(context, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
				
			}
		});
		
	}
	/**
	 * 获取用户的积分
	 */
	private void getScore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "633333");
		// Response is parsed under code 200, which writes the Remain field into mScore.
		VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Score_Get", map,
				new VolleyInterface() {

					@Override
					public void ResponseResult(String result) {
						dealWith(200, result);

					}

					@Override
					public void ResponError(VolleyError error) {

						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 获取用户的虚拟卡的余额
	 */
	private void getVertialMoney() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "633333");
		// Response is parsed under code 201, which formats the balance into mVertialMoney.
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Card_Remain", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String result) {
						dealWith(201, result);

					}

					@Override
					public void ResponError(VolleyError error) {

						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 获取缓存数据显示头像
	 */
	private void GetBitMap() {
		// The cache key includes the username, so each account on the device keeps its own avatar
		// entry.
		mCache = ACache.get(context, "gerenzhongxin");
		Bitmap bm = mCache.getAsBitmap("fltTouxiang" + userName);
		BitmapUtils.getRoundedCornerBitmap(bm);
		// On a cache miss the avatar is fetched from the server; the 202 branch of dealWith then
		// stores it under the same key, so later calls hit the cache.
		if (bm != null) {
			mTouxiang.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm));
		} else {
			getTouXiang();
		}
	}

	/**
	 * 获取头像从网络上面获取
	 */
	private void getTouXiang() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "633333");
		// Response is parsed under code 202, which decodes the image bytes and caches them.
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_Photo", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String result) {
						dealWith(202, result);

					}

					@Override
					public void ResponError(VolleyError error) {

						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 初始化控件和添加相对应的监听
	 */
	private void setView(View view) {

		// The DAO must exist before getNoCount below, which also needs dian and lingdang to be
		// found first.
		mInfoDao = new InfoDaoImpl(context);
		dian = (ImageView) view.findViewById(R.id.fnt_me_myinfo_dian);
		lingdang = (ImageView) view.findViewById(R.id.me_info_icon);
		lingdang_layout = (LinearLayout) view
				.findViewById(R.id.massge_indent_set_pp_layout);
		getNoCount();

		mNumber = (TextView) view.findViewById(R.id.fnt_me_layout_text_number);
		mVoucherConst = (TextView) view.findViewById(R.id.fnt_me_voucher_const);
		// When logged out the number text keeps its layout default here; onResume clears it to an
		// empty string anyway.
		if (userName != null) {
			mNumber.setText(userName);
		}

		mVertialMoney = (TextView) view.findViewById(R.id.fnt_me_balance);
		mScore = (TextView) view.findViewById(R.id.re_me_layout_jifen);
		mReChange = (TextView) view.findViewById(R.id.re_me_layout_chongzhi);
		myYouHui = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_youhui);
		mAddress = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_changyongdizhi);
		// mAddress, shopgo and mMy_Resume use this fragment's own onClick switch; the other rows
		// get their own anonymous listeners below.
		mAddress.setOnClickListener(this);
		huiyuan = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_huiyuanka);
		mendian = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_mendian);
		yichu = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_yichu);
		zhiFuMa = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_zhifuma);
		zhiFuMiMa = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_zhifumima);
		shopgo = (RelativeLayout) view.findViewById(R.id.fnt_shop_go);
		shopgo.setOnClickListener(this);
		chognzhigo = (RelativeLayout) view.findViewById(R.id.fnt_chongzhi_go);
		mMy_Resume = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_img);
		info_2 = (RelativeLayout) view.findViewById(R.id.fnt_me_layout_myinfo_ly);
		mTouxiang = (ImageView) view.findViewById(R.id.fnt_me_layout_img_touxiang);
		mMy_Resume.setOnClickListener(this);
		// 充值点击事件
		chognzhigo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent intent = new Intent(context, EntityCardActivity.class);
					startActivity(intent);
				}
			}
		});
		// 点击进入我的优惠券界面跳转到优惠券列表界面
		myYouHui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent intent = new Intent(context, YouHuiJuan.class);
					// The extra is passed with key and value "falg" exactly; YouHuiJuan reads it
					// under that key.
					intent.putExtra("falg", "falg");
					startActivity(intent);
				}
			}
		});
		// 办会员跳转
		huiyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent in = new Intent(context, EntityCardActivity.class);
					// Request 100 returns through onActivityResult; the updated figures are shown
					// because onResume fetches them again.
					startActivityForResult(in, 100);
				}
			}
		});
		// 跳转到我的信息中心
		info_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent in = new Intent(context, MyInfoCenterActivity.class);
					// Request code 101 is shared by the info center, the bell and the pay-password
					// screen.
					startActivityForResult(in, 101);
				}
			}
		});
		// 跳转到我的门店
		mendian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, MyShopIdActivity.class);
					startActivity(intent);
				}
			}
		});

		// 点击进入衣橱界面
		yichu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, WardrobeActivity.class);
					startActivity(intent);
				}
			}
		});
		// 消息
		lingdang_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent in = new Intent(context, MyInfoCenterActivity.class);
					// Opens the same screen as info_2; the unread dot is recomputed by getNoCount
					// when the fragment resumes.
					startActivityForResult(in, 101);
				}
			}
		});
		// 未登录时点击号码进入登录
		mNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While logged in, tapping the number does nothing.
				if (userName == null) {
					StartActivity();
				}
			}
		});

		// 支付码
		zhiFuMa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userName == null) {
					StartActivity();
				} else {

					// The barcode encodes the username, which is the mobile number sent in every
					// request.
					createDialogBarCode();
				}
			}
		});
		// 找支付密码
		zhiFuMiMa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userName == null) {
					StartActivity();
				} else {
					Intent in = new Intent(context,
							VirtualCardFindPayPwdActivity.class);
					startActivityForResult(in, 101);
				}
			}
		});
	}

	/**
	 * 创建显示支付条形码的对话框
	 */
	protected void createDialogBarCode() {
		// The dialog is shown first and then its content is replaced with the custom layout, so
		// the image and button below are looked up inside that layout.
		final AlertDialog ad = new AlertDialog.Builder(context).show();
		ad.setContentView(R.layout.dialog_barcode);
		ImageView iv = (ImageView) ad.findViewById(R.id.code_icon);
		try {
			// If encoding throws WriterException, the trace is printed and the dialog stays open
			// with an empty image.
			iv.setImageBitmap(ZxingCode.CreateOneDCode(userName));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		Button close  = (Button) ad.findViewById(R.id.code_close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();				
			}
		});
	}

	/**
	 * 登陆方法
	 */
	private void StartActivity() {
		// Request 52 opens the login screen; the new login is picked up when onResume rereads the
		// username.
		startActivityForResult(new Intent(context, LoginActivity.class), 52);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fnt_me_layout_img:
			if (userName == null) {
				StartActivity();
			} else {
				Intent in = new Intent(context, My_Resume.class);
				startActivity(in);
			}
			break;
		case R.id.fnt_shop_go:
			if (userName == null) {
				StartActivity();
			} else {
				// Opening the shop is decided by the server; ShopIsOpen starts ShopActivity only
				// when the reply says the mall is in use.
				ShopIsOpen();
			}
			break;
			
		case R.id.fnt_me_layout_changyongdizhi:
			if (userName == null) {
				StartActivity();
			} else {
				Intent intent_add = new Intent();
				intent_add.setClass(context, AddressActivity.class);
				// Type "0" is passed to AddressActivity, and the result comes back under request
				// 400.
				intent_add.putExtra("type", "0");
				startActivityForResult(intent_add, 400);
			}
			break;
		}

	}

	/**
	 * 检测商城是否是开启的
	 */
	private void ShopIsOpen() {
		Map<String, String> map = new HashMap<String, String>();
		// Only a token is sent, so the mall check is the same for every user.
		map.put("token", "123");
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Mall_Use", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String result) {
						dealWith(300, result);
					}

					@Override
					public void ResponError(VolleyError error) {

						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 获取图片之后用对话框选择是通过照像机 还是相册 上传头像
	 */
	private void changePhoto() {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("选取图片")
				.setItems(new String[] { "照相机", "相册" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item index 0 opens the camera and index 1 opens the album; both end in
						// onActivityResult and then the crop step.
						switch (which) {
						case 0:
							getImageFromCamera();
							break;
						case 1:
							getImageFromAlbum();
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();

	}

	/**
	 * 打开系统照相机
	 */
	private void getImageFromCamera() {
		// 判断是否有内存卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The camera writes the full image to capturePath through EXTRA_OUTPUT, so
			// onActivityResult reads the file and does not need the returned intent's data.
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			 String out_file_path = "/mnt/sdcard/";
			 File dir = new File(out_file_path);
			 if (!dir.exists()) {
			  dir.mkdirs();
			 }
			  // The current time in milliseconds gives each capture its own file name.
			  capturePath = "/mnt/sdcard/" + System.currentTimeMillis() + ".jpg";
			  getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			  getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			  startActivityForResult(getImageByCamera, CHOICE_CAMERA);

		} else {
			// Without mounted external storage no camera intent is started, and capturePath keeps
			// its previous value.
			SimpleHUD.showErrorMessage(context, "请确认已经插入SD卡");
		}
	}

	/**
	 * 选择图片库图片
	 */
	private void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picked image's URI comes back in the result intent's data and goes straight to
		// getCropImage.
		startActivityForResult(intent, CHOICE_PHOTO);

	}

	/**
	 * 通过Intent运转到裁剪界面
	 * 
	 * @param mUri
	 */
	private void getCropImage(Uri mUri) {
		// A null URI skips cropping, so the avatar stays unchanged.
		if (mUri != null) {
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP"); // action为"com.android.camera.action.CROP"剪裁的动作
			intent.setDataAndType(mUri, "image/*"); // 待裁剪图片
			intent.putExtra("crop", "true");
			// A 1:1 box cropped to 150x150 pixels; because return-data is true, the bitmap comes
			// back in the result's "data" extra and is read under request 200.
			intent.putExtra("aspectX", 1); // 方框水平比例
			intent.putExtra("aspectY", 1); // 方框垂直比例
			intent.putExtra("outputX", 150); // 方框截取图片宽度
			intent.putExtra("outputY", 150); // 方框截取图片高度

			intent.putExtra("return-data", true);
			startActivityForResult(intent, 200);

		}

	}

	/**
	 * 更换头像
	 */
	private void changeTouxiang() {
		// Needs bmap to be set by the crop result first; the encoded string is sent as the "photo"
		// field.
		String Rst = PhotoUtil.BitmapToBytes(bmap);
		Map<String, String> map = new HashMap<String, String>();
		map.put("photo", Rst);
		map.put("mobile", userName);
		map.put("token", "633333");
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_ChangePhoto", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String result) {
						// Response is parsed under code 203, which only reports success or the
						// server's error message.
						dealWith(203, result);
					}

					@Override
					public void ResponError(VolleyError error) {

						Toast.makeText(context, VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	private void getNoCount() {

		// Any nonzero count from the DAO shows the dot and the info1 bell icon; zero hides the dot
		// and shows info2.
		if (mInfoDao.getNoCount("0") != 0) {
			dian.setVisibility(view.VISIBLE);
			lingdang.setImageResource(R.drawable.info1);
		} else {
			dian.setVisibility(view.GONE);
			lingdang.setImageResource(R.drawable.info2);
		}

	}

	/**
	 * 从新开始的方法,重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("进入重新开始方法里面了");
		// Reread here because LoginActivity or a logout elsewhere may have changed it while the
		// fragment was paused.
		userName = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("username", null);
		if (userName == null) {
			// Logged out: clears the number and zeroes points and balance, while the avatar and
			// voucher text keep their old content.
			mNumber.setText("");
			mScore.setText("0");
			mVertialMoney.setText("0");
		} else {
			mNumber.setText(userName);
			// GetBitMap runs first because it opens mCache, which the avatar branch of dealWith
			// writes to.
			GetBitMap();
			getVertialMoney();
			getScore();
			getNoCount();
			getVoucherCost();
		}
	}

	/**
	 * Every branch unwraps the response with VolleyUtils.parseXml into JSON carrying IsSuccess,
	 * ErrorMsg and Rst, and IsSuccess is compared as the string "true"; any exception is only
	 * printed, so the related view keeps its old value.
	 */
	private void dealWith(int i, String result) {
		switch (i) {
		// 积分
		case 200:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess").toString();
				String errorMsg = jo.getString("ErrorMsg").toString();
				if ("true".equals(IsSuccess)) {
					JSONObject o = jo.getJSONObject("Rst");
					// Points arrive as an object inside Rst, and its Remain field is shown as text
					// without further formatting.
					mScore.setText(o.getString("Remain"));
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 余额
		case 201:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess").toString();
				String errorMsg = jo.getString("ErrorMsg").toString();
				if ("true".equals(IsSuccess)) {
					String Rst = jo.getString("Rst");
					// Rst is a numeric string; "###.####" drops trailing zeros and keeps at most
					// four decimals, so 12.50 shows as 12.5, 3.0 as 3 and 1.234567 as 1.2346.
					double vertialMoney = Double.parseDouble(Rst);
					System.out.println("获取的余额是===" + vertialMoney + "");
					DecimalFormat df = new DecimalFormat("###.####");
					String yue = df.format(vertialMoney).toString();
					System.out.println("yue=" + yue);
					mVertialMoney.setText(yue + "");
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 头像
		case 202:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess").toString();
				String errorMsg = jo.getString("ErrorMsg").toString();
				if ("true".equals(IsSuccess)) {
					Gson g = new Gson();
					// The same unwrapped JSON is parsed again with Gson so that getRst yields the
					// image bytes; null bytes fall back to the default loginhead drawable.
					InfoEntity c = g.fromJson(VolleyUtils.parseXml(result),
							InfoEntity.class);
					byte[] by = c.getRst();
					if (by != null) {
						System.out.println("res===" + c.getRst());
						this.result = BitmapUtils.loadBitmap(by);
						// Caching the decoded bitmap lets the next GetBitMap call skip the network
						// for this user.
						mCache.put("fltTouxiang" + userName, this.result);
						mTouxiang.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(this.result));
					} else {
						mTouxiang.setImageResource(R.drawable.loginhead);
					}
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String IsSuccess = jo.getString("IsSuccess").toString();
				String errorMsg = jo.getString("ErrorMsg").toString();
				if ("true".equals(IsSuccess)) {
					Gson g = new Gson();
					InfoEntity entity = g.fromJson(result, InfoEntity.class);
					// Only the success message is shown; the avatar on screen was already set from
					// the crop result.
					SimpleHUD.showSuccessMessage(context, "亲……设置头像成功");
				} else {
					SimpleHUD.showErrorMessage(context, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 300:
			try {
				JSONObject joc = new JSONObject(VolleyUtils.parseXml(result));
				String isSuccess = joc.getString("IsSuccess");
				String errorMsg= joc.getString("ErrorMsg");
				// A false IsSuccess shows no message in this branch; only the Rst flag decides
				// between opening the shop and the notice.
				if (isSuccess.equals("true")) {
					boolean Rst = joc.getBoolean("Rst");
					if (Rst) {
						Intent intent = new Intent(context, ShopActivity.class);
						startActivity(intent);
					} else {
						SimpleHUD.showErrorMessage(context, "商城建设中，敬请期待！！");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 301:
			try {
				String str = VolleyUtils.parseXml(result);
				JSONObject jsonObject = new JSONObject(str);
				String isSuccess = jsonObject.getString("IsSuccess");
				String msg = jsonObject.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray res = jsonObject.getJSONArray("Rst");
					Gson g = new Gson();
					// A TypeToken is needed so that Gson can build a List of VoucherInfo from the
					// Rst array.
					Type type = new TypeToken<List<VoucherInfo>>() {
					}.getType();
					List<VoucherInfo> vou_lists = g.fromJson(res.toString(), type);
					for (VoucherInfo voucherInfo : vou_lists) {
						// A voucher counts when checkExpiryDate says it is not past, so one
						// expiring today is still usable.
						if (!checkExpiryDate(voucherInfo.getExpiryDate())) {
							mVoucherCosts++;
						}
					}
					// The count text is written only on success, after the whole list has been
					// checked.
					mVoucherConst.setText(mVoucherCosts+"张可用优惠券");
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 检查优惠券是否过期
	 * 
	 * @param date
	 * @return
	 */
	public boolean checkExpiryDate(String date) {
		// Formatting now as yyyy-MM-dd and parsing it back gives midnight today in the default
		// time zone, so the time of day drops out and only whole days are compared, in seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = new Date(System.currentTimeMillis());
		String t = sdf.format(d1);
		try {
			long time1 = sdf.parse(t).getTime() / 1000;
			Date d2 = sdf.parse(date);
			long time2 = d2.getTime() / 1000;
			// True only when the expiry day is strictly before today; the same day gives false.
			if (time2 < time1) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only after a ParseException, so an unreadable expiry string counts as not
		// expired.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 3000) {

		} else if (resultCode == context.RESULT_OK) {
			if (requestCode == CHOICE_CAMERA && resultCode == context.RESULT_OK) {
				 // The camera returns no usable data, so the picture is read from the path saved
				 // before the camera was launched.
				 File picture = new File(capturePath);
				 getCropImage(Uri.fromFile(picture));

			} else if (requestCode == CHOICE_PHOTO && resultCode == context.RESULT_OK) {
				// The album returns a content URI, which is handed to the crop activity unchanged.
				Uri mUri = data.getData();
				System.out.println( mUri );
				getCropImage(mUri);
			} else if (requestCode == 200 && resultCode == context.RESULT_OK) {
				System.out.println("进入设置头像的代码中");
				// The cropped bitmap arrives in the "data" extra because the crop intent set
				// return-data to true.
				bmap = data.getParcelableExtra("data");
				mTouxiang.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bmap));
				// The cache is updated before the upload, so the new avatar shows on the next
				// resume even if the upload fails.
				mCache.put("fltTouxiang" + userName, bmap);
				// The upload runs only while logged in, because the server request is keyed by the
				// mobile number.
				if (userName != null) {
					changeTouxiang();
				}
			}
		}

	}

}
