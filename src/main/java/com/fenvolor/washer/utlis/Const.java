/*
 * Holds the app's server endpoint addresses and its fixed menu data. Static endpoint strings are
 * built once by appending a method name to one of three service bases. An instance created from a
 * Context resolves some of those endpoints, plus the account, password and action token, through
 * IpAddressDao at call time, and falls back to fixed text when the stored value is empty. Static
 * parallel arrays of names, drawables and ids feed the factory methods that build TuiShopInfo and
 * ServiceEntivity lists. The instance methods rely on the DAO that only the constructor creates,
 * so they must be called on an object made with new Const(context).
 */
package com.fenvolor.washer.utlis;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.db.IpAddressDao;
import com.fenvolor.washer.db.IpAddressImpl;
import com.fenvolor.washer.entity.ServiceEntivity;
import com.fenvolor.washer.entity.TuiShopInfo;

import java.util.ArrayList;
import java.util.List;

public class Const {
	
	public static final String KEY_DATA = "data";
	public static final String LSS_TOKEN = "YOUR_LSS_TOKEN";
	public static final String ACTION_TOKEN = "YOUR_ACTION_TOKEN";
	public static final String PAGESIZE = "10";
	public static final String PAGESINO = "1";
	public static final String ORDER_SOURCE = "1";
	
	/**
	 * These are the three service bases, and every derived endpoint below is one of them plus "/"
	 * and a method name; for example LOGIN_URL is URL + "/Customer_Login". Static finals are
	 * initialised in textual order, so a base must be declared above any constant that
	 * concatenates it.
	 */
	public static final String URL = "http://203.0.113.10:4567/LSS.asmx";//线上环境
	public static final String INDENT_URL = "http://203.0.113.10:6789/LOS.asmx";//LOS
	public static final String CABINT_URL = "http://203.0.113.10:4567/LC.asmx";//柜式接口

	/**
	 * The cabinet endpoints all hang off CABINT_URL, so they move together if that base changes.
	 */
	public static final String CABIN_DETAILS = CABINT_URL + "/Cabin_Details";
	public static final String CABIN_NEAR = CABINT_URL + "/Cabin_Near";
	public static final String CABIN_SITE = CABINT_URL + "/Cabin_Site";
	public static final String CABIN_STATISTICS = CABINT_URL + "/Cabin_Statistics";
	
	/**
	 * This block mixes URL and INDENT_URL, so check the base of each constant before editing it;
	 * several method names exist on more than one service.
	 */
	public static final String SCORE_ADD_URL = URL+"/Score_Add";//抵扣积分接口
	public static final String GetRechargeBillNo_URL = INDENT_URL+"/GetRechargeBillNo";//获取充值订单号
	/**
	 * These callback addresses are complete strings and are not derived from any base, so changing
	 * a base does not move them.
	 */
	public static final String ALIPAYCALLBACK = "http://pay.example/Callback/AliPayCallback.aspx";//支付宝回调地址
	public static final String WXPAYCALLBACK = "http://pay.example/Callback/WxPayCallback.aspx";//微信回调地址
	public static final String CallBack_URL = "http://203.0.113.20:6789/Callback/WxPayCallback.aspx";//微信回调地址
	public static final String FINDPWD_URL = URL+"/Customer_FindPwd";
	public static final String SENDCAPTCHA_URL = URL+"/Customer_SendCaptcha";
	public static final String MOBILECHECK_URL = URL+"/Customer_MobileCheck";
	public static final String SETPAYPWD_URL = URL+"/Customer_SetPayPwd";
	public static final String LOGIN_URL = URL+"/Customer_Login";
	public static final String VirtualCard_HasPayPwd = URL+"/Customer_HasPayPwd";
	public static final String USERAGREEMENT_GET = INDENT_URL+"/UserAgreement_Get";
	/**
	 * These two spell out the LOS base in full instead of concatenating INDENT_URL, so they do not
	 * follow a change to INDENT_URL.
	 */
	public static final String ABOUT_US_URL="http://203.0.113.10:6789/LOS.asmx/About_Us";
	public static final String Introduce_Get_url="http://203.0.113.10:6789/LOS.asmx/RoomAgreement_Get";
	public static final String JOINAGREEMENT_GET = INDENT_URL+"/UserJoinAgreement_Get";
	public static final String REGISTER_URL=URL+"/Customer_Register";
	public static final String Exception_Send_URL=URL+"/Exception_Send";
	public static final String CHANGEPWD_URL=URL+"/Customer_ChangePwd";
	public static final String SERVER_CARD_RECHARGE_URL=URL+"/ServerCard_Recharge";
	public static final String CUSTOMER_GET=URL+"/Customer_Get";

	public static final String CUSTOMER_EDIT=URL+"/Customer_Edit";
	public static final String CUSTOMER_ORDER=CABINT_URL+"/Customer_Order";
	public static final String ORDER_DETAILS=CABINT_URL+"/Order_Details";


	public static final String TUISONG_ALLSHOP_URL =INDENT_URL + "/Order_AllotShop2";//获取门店

	public static final String TUISONG_ALLSHOP_URL2 =INDENT_URL + "/Order_AllotShop3";//
	public static final String SHOP_MESSAGE =INDENT_URL + "/Shop_Message";//获取门店消息
	public static final String ALLOTSHOP_URL =INDENT_URL + "/Order_AllotShop";//获取门店

	public static final String SHOP_GET =INDENT_URL + "/Shop_Get";//获得门店
	public static final String SHOP_CITY =INDENT_URL + "/Shop_City";//城市列表
	public static final String SHOP_GROUPCOMMENT =INDENT_URL + "/Shop_GroupComment";


	/**
	 * Both constants call Service_New, but the name suffix is opposite to the base:
	 * SERVICE_NEW_LSS uses INDENT_URL (LOS.asmx) and SERVICE_NEW_LOS uses URL (LSS.asmx). Go by
	 * the base, not the suffix.
	 */
	public static final String SERVICE_NEW_LSS = INDENT_URL +"/Service_New";//服务卡列表获取 接口
	public static final String SERVICE_NEW_LOS =URL+"/Service_New";//服务卡列表获取 接口
	public static final String CARD_GET_URL=URL+ "/Card_Get";//支付列表+储值可抵金额判断



	public static final String ARTICLE_RECOMMENT_CONTENT_URL = INDENT_URL + "/Article_GetRecommentContent";//文章分享
	public static final String ARTICLE_GET_RECOMMENT_URL = INDENT_URL + "/Article_GetRecomment";//获取文章推荐
	public static final String ARTICAL_SEARCH_URL = INDENT_URL + "/Article_Search";//搜搜栏获取数据
	public static final String ARTICAL_URL = INDENT_URL + "/Article_Get";//入口进入获取文章数据
	public static final String ARTICAL_GET_COMMENT = INDENT_URL +"/Article_GetComment";//评论信息
	public static final String ARTICAL_SUBMIT_COMMENT_URL = INDENT_URL +"/Article_SubmitComment";//提交评论信息


	public static final String AD_GET_URL = INDENT_URL +"/AD_Get";
	public static final String AD_GET_UR2L = INDENT_URL +"/AD_Get2";
	public static final String VERSION_CHECK_URL =INDENT_URL + "/Version_Check";
	public static final String PLACE_GET_URL = INDENT_URL + "/Place_Get";//获取常用地址
	public static final String PLACE_ADD_URL = INDENT_URL + "/Place_Add";//添加常用地址

	public static final String PLACE_SETDEFAULT = INDENT_URL + "/Place_SetDefault";//设置默认常用地址

	public static final String PLACE_DELETE_URL = INDENT_URL + "/Place_Delete";//删除常用地址

	public static final String PLACE_MODIFY_URL = INDENT_URL + "/Place_Modify";//修改常用地址
	public static final String VOUCHER_RECEIVENOBODY = INDENT_URL + "/Voucher_ReceiveNobody";//领券
	public static final String MALL_USE = INDENT_URL + "/Mall_Use";//获取商品管理是否启用
	public static final String FEEDBACK_FETTYPE = INDENT_URL + "/Feedback_GetType";//获取反馈栏目的值
	public static final String FEEDBACK_SUBMIT = INDENT_URL +"/Feedback_Submit";//提交反馈栏目

	public static final String GET_GOODS = INDENT_URL + "/Goods_Get3";//获得商品信息
	/**
	 * GET_GOODS and get_goods differ only in letter case. They point at Goods_Get3 and Goods_Get2
	 * respectively.
	 */
	public static final String get_goods = INDENT_URL + "/Goods_Get2";//获得商品信息
	public static final String URL_GOOD_DETAIL = INDENT_URL + "/Goods_Detail";//获得商品详情

	public static final String GET_TN = INDENT_URL + "/UnionPay_GetTN";//获取银联TN码

	public static final String PAY_TYPE_GET = INDENT_URL + "/PayType_Get";//得到付款方式
	/**
	 * Despite its name, PAY_TYPE_GET_URL calls PayType_Checkout2, not PayType_Get.
	 */
	public static final String PAY_TYPE_GET_URL = INDENT_URL + "/PayType_Checkout2";//得到付款方式
	public static final String PAYTYPE_LASTUSED = INDENT_URL + "/PayType_LastUsed";//最近使用的付款方式

	public static final String GET_CAR = INDENT_URL + "/Cart_Get";//得到购物车数据
	public static final String JOIN_CAR = INDENT_URL + "/Cart_Add";//添加购物车数据
	public static final String CART_SETEXPRESS = INDENT_URL + "/Cart_SetExpress";//设置派送方式
	public static final String AD_EDIT_CART = INDENT_URL + "/Cart_Edit";//修改购物车数据
	public static final String AD_CHECKOUT_CART = INDENT_URL + "/Cart_Checkout";//结算购物车数据
	public static final String GET_RECORD = INDENT_URL + "/Cart_Record";//得到购买记录

	public static final String ORDER_ADD_URL = INDENT_URL + "/Order_Add";//下单接口
	public static final String ORDER_ADD_NEW_URL = INDENT_URL + "/Order_Add2";//下单接口2
	public static final String ORDER_ADD_NEW3_URL = INDENT_URL + "/Order_Add3";//下单接口3
	public static final String ORDER_ADDPAY_URL = INDENT_URL + "/Order_AddPay";
	public static final String ORDER_ADD_CLOTH_URL = INDENT_URL + "/Order_AddCloth";
	public static final String ORDER_ACCEPTWASHING_URL = INDENT_URL + "/Order_AcceptWashing";
	public static final String ORDER_CANCEL_URL = INDENT_URL + "/Order_Cancel";//取消订单
	public static final String ORDER_QUERY_URL = INDENT_URL + "/Order_Query";//获取订单列表
	/**
	 * Order_Query exists on both services: ORDER_QUERY_URL uses the LOS base and ORDER_QUERY uses
	 * the LSS base. The ORDER_GETINFO pair below splits the same way.
	 */
	public static final String ORDER_QUERY = URL + "/Order_Query";//获取订单列表
	public static final String ORDER_GETINFO_URL = INDENT_URL + "/Order_GetInfo";//获取订单列表详情
	public static final String ORDER_GETINFO = URL + "/Order_GetInfo";//获取手机订单列表详情

	public static final String ORDER_PAY_URL = INDENT_URL + "/Order_Pay";//支付
	public static final String ORDER_APPRAISE_URL = INDENT_URL + "/Order_Appraise";//订单评价

	public static final String ORDER_QUERYBYBILLNO = INDENT_URL + "/Order_QueryByBillNo";

	//    收货地址
	public static final String ORDER_GETSENDINFO_URL = INDENT_URL + "/Order_GetSendInfo";//
	public static final String ORDER_SETSENDINFO_URL = INDENT_URL + "/Order_SetSendInfo";//
	/**
	 * Order_QueryByBillNo has one variant per service base: LOS above, then LSS and cabinet here.
	 */
	public static final String ORDER_QUERYBYBILLNO_SHOP = URL + "/Order_QueryByBillNo";//
	public static final String ORDER_QUERYBYBILLNO_CABINT = CABINT_URL + "/Order_QueryByBillNo";//

	/**
	 * LEIBIE_NO_ICON_URL calls ClothType_GetName2, while YIWULEIBIE_NO_ICON_URL calls
	 * ClothType_GetName.
	 */
	public static final String LEIBIE_NO_ICON_URL = INDENT_URL + "/ClothType_GetName2";//无图片的衣物类别列表
	public static final String YIWULEIBIE_URL = INDENT_URL + "/ClothType_GetAll";//衣物类别列表
	public static final String YIWU_URL = INDENT_URL + "/Cloth_GetAll3";//衣物信息列表
	public static final String YIWULEIBIE_NO_ICON_URL = INDENT_URL + "/ClothType_GetName";//无图片的衣物类别列表
	public static final String YIWU_NO_ICON_URL = INDENT_URL + "/Cloth_GetName";//无图片的衣物信息列表
	public static final String YIWU_ALL_URL = INDENT_URL + "/Cloth_GetAll4";//衣物信息列表

	public static final String Voucher_Get_URL = INDENT_URL + "/Voucher_Get";//获取我的优惠券
	public static final String Voucher_Receive = INDENT_URL + "/Voucher_Receive";//获取优惠券


	public static final String CARDTYPE_GET_URL = INDENT_URL + "/CardType_Get";//获取卡类型

	public static final String SERVERCARD_URL = INDENT_URL + "/ServerCard_Get";//获取服务卡列表

	public static final String DANGQIANYUE_URL = URL + "/Card_Remain";//获取当前余额

	public static final String VIRTUALCARD_PAYRECORD = URL + "/VirtualCard_PayRecord";//虚拟卡消费记录
	public static final String ENTIVITY_CARD_PAYRECORD_URL = URL + "/EntityCard_PayRecord";//实体卡充值列表


	public static final String DANGQIANJIFEN_URL = URL + "/Score_Get";//获取当前积分
	public static final String SERVERCARD_PAYRECORD = URL + "/ServerCard_PayRecord";//服务卡消费记录
	public static final String VIRTUALCARD_FIND_PAYPWD_URL = URL + "/Customer_FindPayPwd";//找回支付密码
	public static final String RECHANGE_URL = URL + "/VirtualCard_Recharge";//充值
	/**
	 * This resolves to the same address as VirtualCard_HasPayPwd.
	 */
	public static final String V_HASPAY_PWD_URL = URL + "/Customer_HasPayPwd";//是否有密码
	public static final String CheckPayPwd_URL = URL + "/Customer_CheckPayPwd";//校验付款密码接口
	public static final String WARDROBE_GET_URL = URL + "/Wardrobe_Get";//衣橱接口

	public static final String TOUXIANGGET_URL = URL + "/Customer_Photo";//获得会员头像
	public static final String TOUXIANGCHANG_URL = URL + "/Customer_ChangePhoto";//上传会员头像

	/**
	 * ACCOUNT() and ACCOUNT_PWD() repeat these texts as literals and do not read these fields.
	 * ACTION_TOKEN() does the same with the ACTION_TOKEN field. Editing a field here therefore
	 * does not change what the matching method falls back to.
	 */
	public static final String ACCOUNT = "YOUR_ACCOUNT";
	public static final String ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";

	/**
	 * Reads the action token stored under the "LOS.asmx" key and replaces an empty result with the
	 * fixed token text. The static field and this method share a name; Java tells them apart by
	 * the call parentheses. The local variable shadows the field inside the body.
	 */
	public String ACTION_TOKEN(){
		String ACTION_TOKEN = IpDao.GetIpToken("LOS.asmx");
		if (ACTION_TOKEN.equals("")) {
			 ACTION_TOKEN = "YOUR_ACTION_TOKEN";
		}
		return ACTION_TOKEN;
	}
	/**
	 * Same lookup as ACTION_TOKEN(), but via GetIpAccount, falling back to the fixed account text.
	 */
	public String ACCOUNT(){
		String ACCOUNT = IpDao.GetIpAccount("LOS.asmx");
		if (ACCOUNT.equals("")) {
			ACCOUNT = "YOUR_ACCOUNT";
		}
		return ACCOUNT;
	}
	/**
	 * Same pattern via GetIpPasswrod, falling back to the fixed password text.
	 */
	public String ACCOUNT_PWD(){
		String ACCOUNT_PWD = IpDao.GetIpPasswrod("LOS.asmx");
		if (ACCOUNT_PWD.equals("")) {
			ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";
		}
		return ACCOUNT_PWD;
	}
	/**
	 * Every instance lookup goes through this DAO. It is assigned only in the constructor, so each
	 * Const needs a Context before any lookup method runs.
	 */
	IpAddressDao IpDao;
	/**
	 * Creates the IpAddressImpl from the given context. All instance methods below share this one
	 * DAO.
	 */
	public Const(Context mContext) {
		IpDao = new IpAddressImpl(mContext);
	}

	//欢迎界面图片 轮播图URl
	public String AD_GET_UR2L(){
		String ad_url = null;
		// The logged address is fetched separately from the one used below, so each call reads the
		// DAO several times.
		System.out.println("欢迎界面图片 轮播图URl:" + IpDao.GetIpUrl("LOS.asmx"));
		System.out.println("欢迎界面图片 轮播图URl:" + IpDao.GetIpUrl("LOS.asmx")+"/AD_Get2");
		// The stored value stands in for the whole base that ends in /LOS.asmx, and only
		// "/AD_Get2" is appended. A stored X gives X + "/AD_Get2"; an empty value gives the same
		// address as the static AD_GET_UR2L field.
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")||"".equals(url)) {
			System.out.println("欢迎界面图片--- ----  轮播图URl:" +"http://203.0.113.10:6789/LOS.asmx/AD_Get2");
			ad_url = "http://203.0.113.10:6789/LOS.asmx/AD_Get2";
		}else{
			ad_url = url+"/AD_Get2";
		}
		return	 ad_url;
	}

	//	MainActivity 城市列表URl
	public String SHOP_CITY(){
		String city_url = null;
		System.out.println("MainActivity城市列表URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Shop_City");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")||"".equals(url)) {
			System.out.println("MainActivity -- - -城市列表--------:" +"http://203.0.113.10:6789/LOS.asmx/Shop_City");
			city_url = "http://203.0.113.10:6789/LOS.asmx/Shop_City";
		}else{
			city_url = url+"/Shop_City";
		}
		return	 city_url;
	}

	//	MainActivity 版本更新URl
	public String VERSION_CHECK_URL(){
		String VERSION_CHECK_URL = null;
		System.out.println("MainActivity版本更新URl--------:" + IpDao.GetIpUrl("LOS.asmx"));
		System.out.println("MainActivity版本更新URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Version_Check");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")||"".equals(url)) {
			System.out.println("MainActivity -- - -版本更新URl--------:" +"http://203.0.113.10:6789/LOS.asmx/Version_Check");
			VERSION_CHECK_URL = "http://203.0.113.10:6789/LOS.asmx/Version_Check";
		}else{
			VERSION_CHECK_URL = url+"/Version_Check";
		}
		return	 VERSION_CHECK_URL;
	}

	//	 Article_GetRecomment 获得推荐文章URl
	public String ARTICLE_GET_RECOMMENT_URL(){
		String ARTICLE_GET_RECOMMENT_URL = null;
		System.out.println("MainActivity获得推荐文章URl:" + IpDao.GetIpUrl("LOS.asmx"));
		System.out.println("MainActivity获得推荐文章URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Article_GetRecomment");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			ARTICLE_GET_RECOMMENT_URL =  "http://203.0.113.10:6789/LOS.asmx/Article_GetRecomment";
		}else{
			ARTICLE_GET_RECOMMENT_URL =  url+"/Article_GetRecomment";
		}
		return	 ARTICLE_GET_RECOMMENT_URL;
	}

	//	 PLACE_GET 获取常用地址URl
	public String PLACE_GET_URL(){
		String PLACE_GET_URL =null;
		System.out.println("HomeFrangment获取常用地址URl:" + IpDao.GetIpUrl("LOS.asmx"));
		System.out.println("HomeFrangment获取常用地址URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Place_Get");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			PLACE_GET_URL = "http://203.0.113.10:6789/LOS.asmx/Place_Get";
		}else{
			PLACE_GET_URL = url+"/Place_Get";
		}
		return	 PLACE_GET_URL;
	}

	//HomeFrangment 领取电子券URl
	public String Voucher_Receive(){
		String Voucher_Receive = null;
		System.out.println("HomeFrangment领取电子券URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Voucher_Receive");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			Voucher_Receive = "http://203.0.113.10:6789/LOS.asmx/Voucher_Receive";
		}else{
			Voucher_Receive = url+"/Voucher_Receive";
		}
		return	Voucher_Receive;
	}

	// HomeFrangment 推送的获取门店URl
	public String TUISONG_ALLSHOP_URL2(){
		String TUISONG_ALLSHOP_URL2 = null;
		System.out.println("HomeFrangment推送的获取门店URl:" + IpDao.GetIpUrl("LOS.asmx"));
		System.out.println("HomeFrangment推送的获取门店URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Order_AllotShop3");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			TUISONG_ALLSHOP_URL2 = "http://203.0.113.10:6789/LOS.asmx/Order_AllotShop3";
		}else{
			TUISONG_ALLSHOP_URL2 = url+"/Order_AllotShop3";
		}
		return	TUISONG_ALLSHOP_URL2;
	}

	//HomeFrangment 积分商城是否启用URl
	public String MALL_USE(){
		String MALL_USE = null;
		System.out.println("HomeFrangment积分商城是否启用URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Mall_Use");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			MALL_USE = "http://203.0.113.10:6789/LOS.asmx/Mall_Use";
		}else{
			MALL_USE = url+"/Mall_Use";
		}
		return	MALL_USE;
	}

	//MeFrangment 获取当前积分URl
	public String DANGQIANJIFEN_URL(){
		String DANGQIANJIFEN_URL = null;
		System.out.println("MeFrangment获取当前积分URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Score_Get");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			DANGQIANJIFEN_URL = "http://203.0.113.10:4567/LSS.asmx/Score_Get";
		}else{
			DANGQIANJIFEN_URL = url+"/Score_Get";
		}
		return	DANGQIANJIFEN_URL;
	}

	///MeFrangment 获取当前余额URl
	public String DANGQIANYUE_URL(){
		String DANGQIANYUE_URL = null;
		System.out.println("MeFrangment获取当前余额URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Card_Remain");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			DANGQIANYUE_URL = "http://203.0.113.10:4567/LSS.asmx/Card_Remain";
		}else{
			DANGQIANYUE_URL = url+"/Card_Remain";
		}
		return	DANGQIANYUE_URL;
	}

	//MeFrangment 获取会员头像URl
	public String TOUXIANGGET_URL(){
		String TOUXIANGGET_URL = null;
		System.out.println("MeFrangment获取会员头像URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Customer_Photo");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			TOUXIANGGET_URL = "http://203.0.113.10:4567/LSS.asmx/Customer_Photo";
		}else{
			TOUXIANGGET_URL = url+"/Customer_Photo";
		}
		return	TOUXIANGGET_URL;
	}

	//MeFrangment 上传会员头像URl
	public String TOUXIANGCHANG_URL(){
		String TOUXIANGCHANG_URL = null;
		System.out.println("MeFrangment上传会员头像URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Customer_ChangePhoto");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			TOUXIANGCHANG_URL = "http://203.0.113.10:4567/LSS.asmx/Customer_ChangePhoto";
		}else{
			TOUXIANGCHANG_URL = url+"/Customer_ChangePhoto";
		}
		return	TOUXIANGCHANG_URL;
	}

	// MoreFrangment 获得门店的订单URl
	public String ORDER_QUERY(){
		String ORDER_QUERY = null;
		System.out.println("MoreFrangment获得门店的订单URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Order_Query");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			ORDER_QUERY = "http://203.0.113.10:4567/LSS.asmx/Order_Query";
		}else{
			ORDER_QUERY = url+"/Order_Query";
		}
		return	ORDER_QUERY;
	}

	//	MoreFrangment 获得手机的订单URl
	public String ORDER_QUERY_URL(){
		String ORDER_QUERY_URL = null;
		System.out.println("MoreFrangment获得手机的订单URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Order_Query");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			ORDER_QUERY_URL = "http://203.0.113.10:6789/LOS.asmx/Order_Query";
		}else{
			ORDER_QUERY_URL = url+"/Order_Query";
		}
		return	ORDER_QUERY_URL;
	}

	/**
	 * LOS lookup appending "/Order_Add2"; the fallback equals the static ORDER_ADD_NEW_URL.
	 */
	public String ORDER_ADD_NEW_URL(){
		String ORDER_ADD_NEW_URL = null;
		System.out.println("GaiyiFrangment添加订单URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Order_Add2");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			ORDER_ADD_NEW_URL = "http://203.0.113.10:6789/LOS.asmx/Order_Add2";
		}else{
			ORDER_ADD_NEW_URL = url+"/Order_Add2";
		}
		return	ORDER_ADD_NEW_URL;
	}

	//	OrderDetilasFrangment 获得手机APP订单详情URl
	public String ORDER_GETINFO(){
		String ORDER_GETINFO = null;
		System.out.println("OrderDetilasFrangment获得手机APP订单详情URl:" + IpDao.GetIpUrl("LSS.asmx")+"/Order_GetInfo");
		String 	url=IpDao.GetIpUrl("LSS.asmx");
		if (url.equals("")) {
			ORDER_GETINFO = "http://203.0.113.10:4567/LSS.asmx/Order_GetInfo";
		}else{
			ORDER_GETINFO = url+"/Order_GetInfo";
		}
		return	ORDER_GETINFO;
	}

	//OrderDetilasFrangment 获得门店订单详情URl
	public String ORDER_GETINFO_URL(){
		String ORDER_GETINFO_URL = null;
		System.out.println("OrderDetilasFrangment获得门店订单详情URl:" + IpDao.GetIpUrl("LOS.asmx")+"/Order_GetInfo");
		String 	url=IpDao.GetIpUrl("LOS.asmx");
		if (url.equals("")) {
			ORDER_GETINFO_URL = "http://203.0.113.10:6789/LOS.asmx/Order_GetInfo";
		}else{
			ORDER_GETINFO_URL = url+"/Order_GetInfo";
		}
		return	ORDER_GETINFO_URL;
	}

	//服务类别数据
	public static int[] img_normal = { R.drawable.xiyi, R.drawable.xibao, R.drawable.gaiyi,
			R.drawable.xichuanglian, R.drawable.xiditan,
			R.drawable.sirendingzhi, R.drawable.jiajuxih, R.drawable.xixie , R.drawable.rihuapin,R.drawable.xiyi};

	/**
	 * Has the same length and order as img_normal, so one index picks the same service in both;
	 * this file never reads it.
	 */
	public static int[] img_has = { R.drawable.xiyi_img, R.drawable.xibao_img, R.drawable.gaiyi_img,
			R.drawable.xichuanglian_img, R.drawable.xiditan_img,
			R.drawable.sirendingzhi_img, R.drawable.xishafa_img, R.drawable.xixie_img , R.drawable.rihuapin_img,R.drawable.xiyi};

	/**
	 * names, img_normal and ids are parallel: one index is one service. For example, index 2 is 改衣
	 * with the gaiyi drawable and id "6". The ids are not in numeric order, so position, not id,
	 * sets display order. groupList() loops over names.length, so the other two must be at least
	 * as long.
	 */
	public static String[] ids = { "0", "2", "6", "5", "4", "7", "3", "1","10","11" };

	public static String[] names = { "洗衣", "洗包", "改衣", "洗窗帘", "洗地毯", "成衣订制", "洗沙发", "洗鞋", "日化品", "单烫"};


	/**
	 * city_names (9 entries) and City_names (11 entries) differ in case and content; pick the
	 * intended one by name.
	 */
	public static String[] city_names = { "北京市","天津市","重庆市","上海市","杭州","南京","深圳","西安","成都"};

	/**
	 * Holds the 26 letters A to Z in order.
	 */
	public static String [] city_pinyin={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	public static String[] City_names = { "北京市","天津市","重庆市","上海市","杭州","南京","西安","大连","沈阳","青岛","郑州"};






	/**
	 * Each entry keeps the id its name has in names/ids; for example, 洗鞋 is "1" in both. Keep
	 * these pairs in sync when editing either table. XIYInames must be at least as long as
	 * XIYIids.
	 */
	public static String[] XIYIids = { "0", "2",  "5", "4", "3", "1","11" };

	public static String[] XIYInames = { "洗衣", "洗包",  "洗窗帘", "洗地毯", "洗沙发", "洗鞋","单烫"};

	/**
	 * Holds 改衣 as "6" and 成衣订制 as "7", the same pairs as in ids.
	 */
	public static String[] GAIYIids = { "6", "7"};

	/**
	 * Single entry: 日化品 with id "10", as in ids.
	 */
	public static String[] RIHUAids = { "10"};



	public static String[] RIHUAnames = { "日化品"};

	public static String[] GAIYInames = { "改衣", "成衣订制"};

	/**
	 * Builds a new list on each call, so callers may change it freely. Each item gets false, the
	 * name, the img_normal drawable and the id at the same index.
	 */
	public static List<TuiShopInfo> groupList() {
		List<TuiShopInfo> groupList = new ArrayList<TuiShopInfo>();
		for (int i = 0; i < names.length; i++) {
			TuiShopInfo t = new TuiShopInfo(false, names[i], img_normal[i], ids[i]);
			groupList.add(t);
		}
		return groupList;
	}

	/**
	 * Every item gets the xiyi drawable whatever its service, and the count is taken from XIYIids.
	 */
	public static List<TuiShopInfo> xiyiList() {
		List<TuiShopInfo> groupList = new ArrayList<TuiShopInfo>();
		for (int i = 0; i < XIYIids.length; i++) {
			TuiShopInfo t = new TuiShopInfo(false, XIYInames[i], R.drawable.xiyi, XIYIids[i]);
			groupList.add(t);
		}
		return groupList;
	}

	/**
	 * Same construction over the one-entry RIHUA arrays, giving a one-item list.
	 */
	public static List<TuiShopInfo> rihuaList() {
		List<TuiShopInfo> groupList = new ArrayList<TuiShopInfo>();
		for (int i = 0; i < RIHUAids.length; i++) {
			TuiShopInfo t = new TuiShopInfo(false, RIHUAnames[i], R.drawable.xiyi, RIHUAids[i]);
			groupList.add(t);
		}
		return groupList;
	}

	/**
	 * Same construction over the two GAIYI entries.
	 */
	public static List<TuiShopInfo> gaiyiList() {
		List<TuiShopInfo> groupList = new ArrayList<TuiShopInfo>();
		for (int i = 0; i < GAIYIids.length; i++) {
			TuiShopInfo t = new TuiShopInfo(false, GAIYInames[i], R.drawable.xiyi, GAIYIids[i]);
			groupList.add(t);
		}
		return groupList;
	}


//	报价列表 服务
	public static List<ServiceEntivity> ServiceList() {
		// Builds five entries numbered 0 to 4 in list order, so each number equals its position;
		// each entry has its own home drawable.
		List<ServiceEntivity> list = new ArrayList<ServiceEntivity>();
		 list.add(new ServiceEntivity(0, R.drawable.homem_qingxi));
		 list.add(new ServiceEntivity(1, R.drawable.homem_dingshi));
		 list.add(new ServiceEntivity(2, R.drawable.homem_shangmen));
		 list.add(new ServiceEntivity(3, R.drawable.homem_mendian));
		 list.add(new ServiceEntivity(4, R.drawable.homem_more));
		return list;
	}


}
