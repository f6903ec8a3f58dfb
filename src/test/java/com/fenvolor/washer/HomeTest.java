/*
 * Robolectric tests that drive the home tab of MainActivity and the screens it opens against the
 * test backend: the banner, the city picker, the current address, saved addresses, keyword search,
 * the service strip, shop details and scanned coupons. Each test seeds the backend through call()
 * or addPlace(), logs a customer in through the prefs, and builds MainActivity. It then taps views
 * and follows each started Intent with follow(), or builds the target activity from the Intent.
 * Results reach the caller with giveBack(), and the checks read the text, HUD, toasts and Intent
 * extras.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.StoreData;
import com.fenvolor.washer.view.AddaddressActivity;
import com.fenvolor.washer.view.BaiduMapActivity;
import com.fenvolor.washer.view.IntroduceActivity;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.MakeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The home tab (HomeFragment2) and the address, map, shop and coupon screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends JobTest {

	/**
	 * Adds a saved address for the customer through Place_Add, longitude as pointX and latitude as
	 * pointY, and returns the backend's Rst string, which is the new place's id that
	 * Place_SetDefault expects.
	 */
	static String addPlace(String mobile, String name, String lng, String lat) throws Exception {
		return call("LOS.asmx/Place_Add", "mobile", mobile, "name", name, "pointX", lng, "pointY", lat, "token", "123").get("Rst").getAsString();
	}

	/**
	 * The address line in the home tab's title bar, which shows the address the order buttons use.
	 */
	static String homeAddress(Activity main) {
		return text(main, R.id.title_wb_01g);
	}

	/** Taps the view until it starts a screen (the home tab's order buttons wait for the shops quietly). */
	static Intent clickUntilStarted(final View v) throws Exception {
		// The click repeats on each wait round because early clicks start nothing; the loop stops
		// at the first queued start, so started() takes that Intent.
		waitFor(() -> {
			v.performClick();
			return peek() != null;
		});
		return started();
	}

	@Test
	public void bannerShowsTheHomeAdsMovesOnAndOpensTheTappedOne() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LinearLayout dots = main.findViewById(R.id.fnt_add_dot);
		final ViewPager pager = main.findViewById(R.id.home_vp);
		// Both the dots and the adapter are filled in when the ads arrive, so waiting for both
		// keeps the count assertion from reading a half-built banner.
		waitFor(() -> dots.getChildCount() == 3 && pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager moves from page 0 to 1 on its own; the tap below then opens the ad on page 1.
		waitFor(() -> pager.getCurrentItem() == 1);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap, not a swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 40, 0));
		Activity led = follow();
		// The position reaches the full-picture screen as a string, and Durls carries every ad's
		// full picture, so index 1 matches the tapped page.
		assertEquals("1", led.getIntent().getStringExtra("position"));
		assertEquals("http://203.0.113.10:6789/img/ad_home2_full.png", led.getIntent().getStringArrayExtra("Durls")[1]);
		assertTrue(text(led).contains("疯狂好礼笑不停"));
	}

	@Test
	public void locationSetsTheCityAndThePopupAndTheCityListChangeIt() throws Exception {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		final TextView city = main.findViewById(R.id.massge_lingdan_01);
		// Both the located city and the four-entry city list must be in before the popup is
		// opened, since the popup's grid is built from city_data.
		waitFor(() -> "北京市".equals(city.getText().toString()) && MainActivity.city_data.length == 4);
		city.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView cities = popup.getContentView().findViewById(R.id.home_city_gridview);
		assertEquals(4, cities.getAdapter().getCount());
		// Taking the second cell sets the title straight away, with no screen started.
		tap(cities, 1);
		assertEquals("上海市", city.getText().toString());
		city.performClick();
		// The popup is opened again because the first tap closed it; its full-list button opens
		// the city list with the current city as the extra.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_city_all).performClick();
		Activity all = follow();
		assertEquals("上海市", all.getIntent().getStringExtra("city"));
		type(all, R.id.change_city_search, "sh");
		ListView found = all.findViewById(R.id.change_city_listview);
		// The search keeps two matches; the second one is tapped and its city comes back as the
		// activity result.
		assertEquals(2, found.getAdapter().getCount());
		tap(found, 1);
		giveBack(main, all);
		assertEquals("深圳市", city.getText().toString());
	}

	@Test
	public void currentAddressIsTheDefaultElseTheLocatedOneAndItsShopsGoToTheOrder() throws Exception {
		// The customer has two places, the second made default, so the home address must be the
		// default and not the first one added.
		String m = "13800000103";
		logIn(m);
		addPlace(m, "东城区东长安街1号", "116.4040", "39.9150");
		String wangjing = addPlace(m, "朝阳区望京街10号", "116.4810", "39.9966");
		call("LOS.asmx/Place_SetDefault", "mobile", m, "id", wangjing, "token", "123");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "朝阳区望京街10号".equals(homeAddress(main)));
		Intent order = clickUntilStarted(main.findViewById(R.id.home_xiyily));
		assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen gets the address as a serialized UserAddressList and the shops near it,
		// nearest first, so shop "3" belongs to the default address.
		assertEquals("朝阳区望京街10号", ((UserAddressList) order.getSerializableExtra("addressInfo")).getName());
		List<?> shops = (List<?>) order.getSerializableExtra("list");
		assertEquals("3", ((ShopInfo) shops.get(0)).getID());
		assertEquals("0", order.getStringExtra("source"));

		// A second customer with no saved place: the home address falls back to the located
		// street, and its nearest shop is "1".
		logIn("13800000113");
		final MainActivity located = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "北京市东城区东长安街".equals(homeAddress(located)));
		order = clickUntilStarted(located.findViewById(R.id.home_rihualy));
		assertEquals("1", ((ShopInfo) ((List<?>) order.getSerializableExtra("list")).get(0)).getID());
	}

	@Test
	public void withNoShopForTheAddressTheOrderButtonsAskForAnAddress() throws Exception {
		logIn("13800000123");
		// The located address is moved to a place where the backend has no shop, so the shop query
		// comes back empty.
		LocationClient.setFixedLocation(31.2304, 121.4737, "上海市", "上海市", "黄浦区", "南京东路");
		try {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> "上海市黄浦区南京东路".equals(homeAddress(main)));
			assertEquals("上海市", text(main, R.id.massge_lingdan_01));
			// Looper time and real time both pass so that the shop reply, answered on another
			// thread, is posted and then handled before the buttons are tried.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			for (int id : new int[] {R.id.home_xiyily, R.id.home_rihualy, R.id.home_yuyue}) {
				// Clearing the dialogs first makes hud() read the dialog of this click alone.
				ShadowDialog.reset();
				main.findViewById(id).performClick();
				assertTrue(hud().contains("请您设置地址后在下单!"));
			}
			// No button may start a screen when there is no shop.
			assertEquals(null, peek());
		} finally {
			// Restores the located address that the other tests in this class expect on the home
			// tab.
			LocationClient.setFixedLocation(39.9150, 116.4040, "北京市", "北京市", "东城区", "东长安街");
		}
	}

	@Test
	public void savedAddressesAreAddedOnTheMapEditedMadeDefaultAndDeleted() throws Exception {
		String m = "13800000104";
		logIn(m);
		addPlace(m, "东城区东长安街1号", "116.4040", "39.9150");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fnt_me_layout_changyongdizhi).performClick();
		final Activity saved = follow();
		final ListView rows = saved.findViewById(R.id.fnt_address_list);
		waitFor(() -> rows.getChildCount() == 1);
		// Rows show one field per line, so the trailing newline checks that the address is a whole
		// line of its own.
		assertTrue(text(rows).contains("东城区东长安街1号\n"));

		saved.findViewById(R.id.title_wb_add_address).performClick();
		final Activity add = follow();
		add.findViewById(R.id.fnt_but_address).performClick();
		// An empty address is refused with a toast before anything is sent.
		assertEquals("地址不能为空", toast());
		add.findViewById(R.id.fnt_add_address_tv).performClick();
		Activity map = follow();
		final ListView nearby = map.findViewById(R.id.fnt_ambitus_listview);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		// The nearby list holds PoiInfo items, and the first one is the place the map screen
		// returns when tapped.
		PoiInfo place = (PoiInfo) nearby.getAdapter().getItem(0);
		assertEquals("写字楼", place.name);
		tap(nearby, 0);
		giveBack(add, map);
		assertEquals("写字楼", text(add, R.id.fnt_add_address_tv));
		type(add, R.id.fnt_add_number_tv, "3号楼");
		add.findViewById(R.id.fnt_but_address).performClick();
		giveBack(saved, add);
		// The new address is the picked place's name followed by the typed number: the two parts
		// make "写字楼3号楼".
		waitFor(() -> rows.getChildCount() == 2 && text(rows).contains("写字楼3号楼"));

		rows.getChildAt(1).findViewById(R.id.edit_right).performClick();
		Activity edit = follow();
		type(edit, R.id.fnt_add_address_alter_tv, "写字楼5号楼");
		// Toggling this checkbox makes the edited address the default, which the [默认] mark checks
		// once the other row is gone.
		edit.findViewById(R.id.address_Ischecked).performClick();
		edit.findViewById(R.id.fnt_but_address).performClick();
		giveBack(saved, edit);
		waitFor(() -> hud().contains("您修改地址成功") && text(rows).contains("写字楼5号楼"));

		waitFor(() -> rows.getChildCount() == 2);
		// The row order is not relied on, so the row to delete is found by its street.
		View old = text(rows.getChildAt(0)).contains("东长安街") ? rows.getChildAt(0) : rows.getChildAt(1);
		old.findViewById(R.id.Delete_text).performClick();
		waitFor(() -> hud().contains("删除成功") && rows.getChildCount() == 1);
		// The mobile is masked to its first three and last four digits: 13800000104 becomes
		// 138****0104; the delete label is dropped before comparing.
		assertEquals("[默认]\n" + "138****0104\n" + "写字楼5号楼\n", text(rows.getChildAt(0)).replace("删除\n", ""));
		// The address left is the one picked on the map, and the backend still holds the latitude
		// that came with it.
		assertTrue(call("LOS.asmx/Place_Get", "mobile", m, "token", "123").get("Rst").toString().contains("\"PointY\":\"39.91"));

		// The booking button's Intent is built into a real order screen so that its address row
		// can be used.
		Activity order = Robolectric.buildActivity(MakeOrderActivity.class, clickUntilStarted(main.findViewById(R.id.home_yuyue))).setup().get();
		order.findViewById(R.id.qusong_address_ly).performClick();
		final Activity pick = follow();
		// The address list opens in mode "7", where tapping a row picks it for the order instead
		// of editing it.
		assertEquals("7", pick.getIntent().getStringExtra("type"));
		final ListView choices = pick.findViewById(R.id.fnt_address_list);
		waitFor(() -> choices.getChildCount() == 1);
		choices.getChildAt(0).findViewById(R.id.item_Layout).performClick();
		giveBack(order, pick);
		assertEquals("写字楼5号楼", text(order, R.id.qusong_address));
	}

	/** On the first run the add-address screen lies under its overlay, also once turned; logged out, its address field asks for a login once. */
	@Test
	public void addAddressScreenTurnsWithItsOverlayAndLogsIn() throws Exception {
		// Marks the app as opened with "1.0" before the screen is built, and again once the
		// overlay is gone.
		new StoreData().markOpenApp(context(), "1.0");
		Intent in = new Intent(context(), AddaddressActivity.class).putExtra("falg", "Addaddress");
		ActivityController<AddaddressActivity> c = Robolectric.buildActivity(AddaddressActivity.class, in).setup();
		// The overlay is a fragment in add_and_common_address, added after setup, so the test
		// waits for it before turning the screen.
		waitFor(() -> c.get().getFragmentManager().findFragmentById(R.id.add_and_common_address) != null);
		// Recreating the activity is a turn; the new instance must show the overlay again, since
		// it is found and tapped on c.get().
		c.recreate();
		c.get().getFragmentManager().findFragmentById(R.id.add_and_common_address).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A tap on the overlay removes its fragment once the looper has run the transaction.
		assertEquals(null, c.get().getFragmentManager().findFragmentById(R.id.add_and_common_address));
		new StoreData().markOpenApp(context(), "1.0");

		Activity add = c.get();
		add.findViewById(R.id.fnt_add_address_tv).performClick();
		Activity login = follow();
		assertTrue(login instanceof LoginActivity);
		// The login screen checks the credentials against the backend, so the customer is added
		// only now, just before logging in.
		backend.Backend.addCustomer("13800000109", "123456");
		type(login, R.id.fnt_login_username, "13800000109");
		type(login, R.id.fnt_login_password_edit, "123456");
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		waitFor(login::isFinishing);
		giveBack(add, login);
		add.findViewById(R.id.fnt_add_address_tv).performClick();
		// After login the same field opens the map screen, which is only checked by class and not
		// built.
		assertEquals(BaiduMapActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void addressEnteredFromTheHomeBarByKeywordSearchGetsItsShops() throws Exception {
		String m = "13800000105";
		logIn(m);
		addPlace(m, "朝阳区望京街10号", "116.4810", "39.9966");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		waitFor(() -> "朝阳区望京街10号".equals(homeAddress(main)));
		main.findViewById(R.id.title_wb_01g).performClick();
		final Activity add = follow();
		// The add screen gets the home tab's city as "name", and the search screen later gets it
		// as "city".
		assertEquals("北京市", add.getIntent().getStringExtra("name"));
		final ListView saved = add.findViewById(R.id.fnt_common_address_list);
		waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
		add.findViewById(R.id.fnt_add_address_tv).performClick();
		Activity map = follow();
		map.findViewById(R.id.fnt_address_text).performClick();
		Activity search = follow();
		assertEquals("北京市", search.getIntent().getStringExtra("city"));
		// Clearing the search field shows the customer's saved addresses in the first list instead
		// of search results.
		search.findViewById(R.id.fnt_mohu_clear).performClick();
		final ListView mine = search.findViewById(R.id.fnt_mohu_list_01);
		waitFor(() -> mine.isShown() && mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		assertEquals("朝阳区望京街10号", ((UserAddressList) mine.getAdapter().getItem(0)).getName());
		// Typed keywords fill the second list with PoiInfo results, and the first result is the
		// place searched for.
		type(search, R.id.fnt_address_mohu_edt, "国贸大厦");
		final ListView found = search.findViewById(R.id.fnt_mohu_list_02);
		waitFor(() -> found.getAdapter() != null && "国贸大厦".equals(((PoiInfo) found.getAdapter().getItem(0)).name));
		tap(found, 0);
		// Results go back one screen at a time: search to map, then map to the add screen.
		giveBack(map, search);
		giveBack(add, map);
		assertEquals("国贸大厦", text(add, R.id.fnt_add_address_tv));
		type(add, R.id.fnt_add_number_tv, "8层");
		// The title's OK button returns the new address to the home tab instead of saving it to
		// the list.
		add.findViewById(R.id.fnt_order_title_ok).performClick();
		giveBack(main, add);
		// Pausing and resuming the home tab makes it show the returned address, which is the place
		// name plus the typed floor.
		mc.pause().resume();
		assertEquals("国贸大厦8层", homeAddress(main));
		// Clicks until a queued order start lists shop "1" first; peek() leaves it queued, so the
		// next line reads that same Intent.
		waitFor(() -> {
			main.findViewById(R.id.home_xiyily).performClick();
			Intent i = peek();
			return i != null && "1".equals(((ShopInfo) ((List<?>) i.getSerializableExtra("list")).get(0)).getID());
		});
		assertEquals("国贸大厦8层", ((UserAddressList) peek().getSerializableExtra("addressInfo")).getName());
	}

	@Test
	public void serviceStripOpensTheIntroductionWithBookingAndThePushedShops() throws Exception {
		String m = "13800000106";
		logIn(m);
		addPlace(m, "东城区东长安街1号", "116.4040", "39.9150");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup strip = main.findViewById(R.id.service_mRadioGroup_content);
		// The strip has five entries: entry 3 opens the pushed shops and entry 4 the full shop
		// list.
		assertEquals(5, strip.getChildCount());
		Intent next = clickUntilStarted(strip.getChildAt(3));
		// The pushed-shops screen is built from the Intent instead of follow(), since
		// clickUntilStarted() has already taken it.
		Activity pushed = Robolectric.buildActivity(com.fenvolor.washer.view.TuiSongDetailActivity.class, next).setup().get();
		ListView shops = pushed.findViewById(R.id.detail_shop_list);
		assertEquals(2, shops.getAdapter().getCount());
		assertTrue(text(pushed), text(pushed).contains("洁衣坊朝阳门店\n地址：北京市朝阳区朝阳门外大街18号\n电话：010-65010001\n营业时间：08:00 - 21:00"));
		assertTrue(text(pushed).contains("洁衣坊三里屯裁缝店"));

		strip.getChildAt(1).performClick();
		final Activity intro = follow();
		assertTrue(text(intro).contains("定时洗服务"));
		final ImageView picture = intro.findViewById(R.id.introduce_user_xieyi_img);
		// The introduction's picture is loaded after the text, so the test waits for the drawable.
		waitFor(() -> picture.getDrawable() != null);
		intro.findViewById(R.id.introduce_yuyue_1).performClick();
		// Booking from the introduction starts the order screen with the customer's address at
		// once, so no wait is needed.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("东城区东长安街1号", ((UserAddressList) order.getSerializableExtra("addressInfo")).getName());

		// an introduction without a picture, or with no text entered: the loading HUD gives way to what is shown
		String kept = call("LOS.asmx/RoomAgreement_Get", "ID", "1").get("Rst").getAsString();
		Intent onsite = new Intent(context(), IntroduceActivity.class).putExtra("title", "上门清洗服务");
		try {
			backend.Backend.setText("RoomAgreement1", "<p>上门清洗：沙发、地毯、窗帘上门清洗。</p>");
			Robolectric.buildActivity(IntroduceActivity.class, onsite).setup();
			waitFor(() -> "无内容".equals(toast()));
			// Text without a picture ends in the "无内容" toast with the loading dialog closed; with
			// no text at all the HUD stays up and shows "暂无内容".
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
			backend.Backend.setText("RoomAgreement1", null);
			Robolectric.buildActivity(IntroduceActivity.class, onsite).setup();
			waitFor(() -> "暂无内容".equals(hud()));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			backend.Backend.setText("RoomAgreement1", kept);
		}
	}

	@Test
	public void moreShopsOpenAShopToCallAndToLeaveMessagesBothWays() throws Exception {
		String m = "13800000107";
		logIn(m);
		addPlace(m, "东城区东长安街1号", "116.4040", "39.9150");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = clickUntilStarted(((ViewGroup) main.findViewById(R.id.service_mRadioGroup_content)).getChildAt(4));
		Activity more = Robolectric.buildActivity(com.fenvolor.washer.view.MoreShopActivity.class, next).setup().get();
		ListView list = more.findViewById(R.id.more_list);
		// The full list holds four shops, and the first one is the same shop the pushed list
		// shows.
		assertEquals(4, list.getAdapter().getCount());
		tap(list, 0);
		Activity shop = follow();
		assertTrue(text(shop), text(shop).contains("洁衣坊朝阳门店\n地址：北京市朝阳区朝阳门外大街18号\n电话：010-65010001\n营业时间：08:00 - 21:00"));

		shop.findViewById(R.id.fnt_mendian_contact).performClick();
		// Calling asks for confirmation in a dialog first; its OK button starts ACTION_CALL with a
		// tel: URI built from the shop's phone number.
		ShadowDialog.getLatestDialog().findViewById(R.id.fnt_updata_ok).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65010001", call.getDataString());

		shop.findViewById(R.id.fnt_mendian_message).performClick();
		Activity message = follow();
		message.findViewById(R.id.fnt_liuyan_tijiao_but).performClick();
		// An empty message is refused with a HUD and nothing is sent.
		assertTrue(hud().contains("亲...您还没有留言"));
		type(message, R.id.fnt_liuyan_textview, "请周六上门取衣");
		message.findViewById(R.id.fnt_liuyan_tijiao_but).performClick();
		waitFor(() -> "留言成功".equals(hud()));
		// The backend keeps messages by shop id, and the first shop's id is "1".
		assertTrue(backend.Backend.shopMessages("1").contains("请周六上门取衣"));

		GridView grid = shop.findViewById(R.id.fnt_mendian_submit);
		// The grid at the bottom of the shop screen has five cells; cell 1 opens a second message
		// screen, which closes itself once the message is sent.
		assertEquals(5, grid.getAdapter().getCount());
		tap(grid, 1);
		final Activity second = follow();
		type(second, R.id.fnt_liuyan_textview, "衬衫要熨烫");
		second.findViewById(R.id.fnt_liuyan_tijiao_but).performClick();
		waitFor(() -> backend.Backend.shopMessages("1").contains("衬衫要熨烫") && second.isFinishing());
	}

	/** The scanner stand-in: the code typed in, OK. */
	static void scan(Activity main, String code) {
		main.findViewById(R.id.fnt_home_saomiao_img).performClick();
		Activity scanner = follow();
		// The scanner screen's layout is one group with the code field first and the OK button
		// second.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		giveBack(main, scanner);
	}

	@Test
	public void scannedCouponsAreClaimedByNumberOrReleaseCodeAndShownInTheVoucherList() throws Exception {
		final MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		scan(out, "{\"ReleaseCode\":\"R2016A\"}");
		// Logged out, a scan claims nothing and asks for a login with a toast.
		assertEquals("请登陆后在领取优惠券！", toast());

		logIn("13800000108");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A bare number claims that coupon; success shows the HUD and then opens the voucher list,
		// which is why the test waits for a start.
		scan(main, "880000000001");
		waitFor(() -> hud().contains("领取成功"));
		waitFor(() -> peek() != null);
		final Activity vouchers = follow();
		waitFor(() -> text(vouchers).contains("满100元减20元"));

		scan(main, "880000000001");
		// The same number scanned twice is refused, since the coupon is already claimed.
		waitFor(() -> hud().contains("该优惠券已被领取"));
		// A JSON code with a ReleaseCode claims a coupon of that release, and the list then shows
		// it beside the first.
		scan(main, "{\"ReleaseCode\":\"R2016A\"}");
		waitFor(() -> hud().contains("领取成功"));
		waitFor(() -> peek() != null);
		final Activity again = follow();
		waitFor(() -> text(again).contains("使用该劵抵扣10元洗涤费用") && text(again).contains("满100元减20元"));
	}
}
