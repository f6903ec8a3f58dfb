/*
 * Exercises the orders tab of MainActivity, the order detail screen and the cabinet order screen
 * under Robolectric, using JobTest's log-in, waiting, pulling and text helpers. Orders are created
 * directly on the backend (appOrder, Backend.addShopOrder, addLockerOrder, addCloth, advanceOrder)
 * before a screen is opened, so every screen starts from known server data. The list tests rely on
 * pages of ten: a pull up at the end loads the next page and a pull down reloads from the newest.
 * The detail tests open IndentDetailActivity2 through orderScreen and read its timeline through
 * rows.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.entity.OrderEntity;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.view.CabintIndentDetaileActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders tab (Morefragment), the order screen (OrderStateFragment, OrderDetailFragment) and the cabinet order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends JobTest {

	/** An app order booked as MakeOrderActivity sends Order_Add2; its bill number. */
	static String appOrder(String mobile) throws Exception {
		// Fixed address and dates; the server's Rst is the new bill number, and each call adds a
		// newer order.
		return call("LOS.asmx/Order_Add2", "source", "1", "groupID", "0", "shopID", "1", "mobile", mobile, "getPlaceName", "东城区东长安街1号",
				"getPlaceX", "116.404", "getPlaceY", "39.915", "getTimeStart", "2016-06-01", "getTimeEnd", "2016-06-01", "acceptPhoneCall", "true",
				"comment", "", "token", "123").get("Rst").getAsString();
	}

	static void pullUpAtTheEnd(ListView list) {
		// Scroll to the last row and let the scroll settle; a negative drag on the list's parent
		// is a pull up, which loads the next page, while positive 800 elsewhere is a pull down
		// refresh.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull((View) list.getParent(), -800);
	}

	static String billNo(ListView list, int row) {
		// Only app and shop rows hold UserIdent; cabinet rows hold OrderEntity and would throw
		// ClassCastException here.
		return ((UserIdent) list.getAdapter().getItem(row)).getBillNo();
	}

	static MainActivity ordersTab(ActivityController<MainActivity> mc) {
		mc.get().findViewById(R.id.radio1).performClick();
		return mc.get();
	}

	/**
	 * Only the bill number and the type extra ("0" app order, "1" shop order) change; the screen
	 * loads the rest of the order from the server.
	 */
	static IndentDetailActivity2 orderScreen(String billNo, String type) {
		UserIdent indent = new UserIdent(billNo, "0", "2016-06-01 10:00:00", "0", "洁衣坊朝阳门店", "2016-06-01", "0", "1", "0");
		return Robolectric.buildActivity(IndentDetailActivity2.class,
				new Intent(context(), IndentDetailActivity2.class).putExtra("indent", indent).putExtra("type", type)).setup().get();
	}

	@Test
	public void loggedOutPanelLogsInAndThenTheOrdersShow() throws Exception {
		Backend.addCustomer("13800000201", "123456");
		String no = appOrder("13800000201");
		// The order exists before log-in, so after logging in and a pause/resume the list must
		// show exactly that order and hide the logged-out panel.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ordersTab(mc);
		assertEquals(View.VISIBLE, main.findViewById(R.id.fnt_me_no_register).getVisibility());
		main.findViewById(R.id.fnt_indent_register_layout).performClick();
		final Activity login = follow();
		type(login, R.id.fnt_login_username, "13800000201");
		type(login, R.id.fnt_login_password_edit, "123456");
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		waitFor(login::isFinishing);
		giveBack(main, login);
		mc.pause().resume();
		final ListView list = main.findViewById(R.id.fnt_indent_list_all_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(no, billNo(list, 0));
		assertEquals(View.GONE, main.findViewById(R.id.fnt_me_no_register).getVisibility());
	}

	@Test
	public void appOrdersAreFilteredRefreshedPagedAndOpenedMarkedRead() throws Exception {
		String m = "13800000202";
		logIn(m);
		String done = appOrder(m);
		Backend.advanceOrder(done, 9);
		// Twelve orders: the finished one oldest, ten more, then pushed as the newest; the first
		// page holds ten, the pull up brings all twelve with done last.
		for (int i = 0; i < 10; i++) appOrder(m);
		String pushed = appOrder(m);
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ordersTab(mc);
		final ListView list = main.findViewById(R.id.fnt_indent_list_all_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		pullUpAtTheEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(done, billNo(list, 11));

		main.findViewById(R.id.fnt_group_finsh).performClick();
		// The finished filter shows only done; the in-progress filter shows a page of ten headed
		// by pushed.
		waitFor(() -> list.getAdapter().getCount() == 1 && done.equals(billNo(list, 0)));
		main.findViewById(R.id.fnt_group_ing).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10 && pushed.equals(billNo(list, 0)));
		final String newest = appOrder(m);
		// A pull down refresh puts the order made after loading at the top.
		pull((View) list.getParent(), 800);
		waitFor(() -> newest.equals(billNo(list, 0)));

		// A push whose extras carry pushed's BillNo marks that order as unread; after re-filtering
		// it sits at row 1 below newest, with its dot shown.
		Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "您的订单已接单")
				.putExtra(MainActivity.KEY_EXTRAS, "{\"BillNo\":\"" + pushed + "\"}").putExtra(MainActivity.KEY_CONTENT_TYPE, "0");
		context().sendBroadcast(push, Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.fnt_group_ing).performClick();
		waitFor(() -> list.getChildCount() > 1 && pushed.equals(billNo(list, 1)));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.dian).getVisibility());
		tap(list, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IndentDetailActivity2.class.getName(), open.getComponent().getClassName());
		assertEquals(pushed, ((UserIdent) open.getSerializableExtra("indent")).getBillNo());
		assertEquals("0", open.getStringExtra("type"));
		// Opening the row stores state "1" for it in InfoDaoImpl and hides the dot once the looper
		// idles.
		assertEquals("1", new InfoDaoImpl(context()).getStateOrder(pushed));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.dian).getVisibility());

		// a refresh that fails ends, so that the next pull refreshes
		network(false);
		pull((View) list.getParent(), 800);
		waitFor(() -> ShadowToast.showedToast("网络连接失败"));
		network(true);
		final String later = appOrder(m);
		pull((View) list.getParent(), 800);
		waitFor(() -> later.equals(billNo(list, 0)));
	}

	@Test
	public void shopAndCabinetOrdersShowByTheirButtonsAndCabinetPagesAddUp() throws Exception {
		String m = "13800000203";
		logIn(m);
		String shopOrder = Backend.addShopOrder(m, "2");
		for (int i = 0; i < 12; i++) Backend.addLockerOrder(m, "东长安街自助柜");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ordersTab(mc);
		final ListView list = main.findViewById(R.id.fnt_indent_list_all_list);
		// The customer has no app orders, so the default list reports none; the shop button lists
		// the one shop order.
		waitFor(() -> hud().contains("您还没有订单！赶快去下单吧！"));
		main.findViewById(R.id.order_shop).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && shopOrder.equals(billNo(list, 0)));
		main.findViewById(R.id.fnt_group_all).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		tap(list, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Shop orders open the detail screen with type "1".
		assertEquals("1", open.getStringExtra("type"));

		main.findViewById(R.id.order_Cabinet).performClick();
		// Twelve cabinet orders: ten on the first page, two after one pull up, and a further pull
		// up reports that all are shown.
		waitFor(() -> list.getAdapter().getCount() == 10);
		pullUpAtTheEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		pullUpAtTheEnd(list);
		waitFor(() -> hud().contains("已是全部订单"));
		tap(list, 11);
		open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CabintIndentDetaileActivity.class.getName(), open.getComponent().getClassName());
		// Cabinet rows open CabintIndentDetaileActivity with type "2" and the OrderEntity as
		// "indent".
		assertEquals("2", open.getStringExtra("type"));
		assertEquals("东长安街自助柜", ((OrderEntity) open.getSerializableExtra("indent")).getSiteName());
	}

	static String rows(Activity screen) {
		return text(screen.findViewById(R.id.order_state_fg_container));
	}

	@Test
	public void timelineCancelsAfterConfirmingAndPaysWhenToPay() throws Exception {
		String m = "13800000204";
		logIn(m);
		String no = appOrder(m);
		final Activity screen = orderScreen(no, "0");
		waitFor(() -> rows(screen).contains("已下单"));
		assertTrue(rows(screen).contains("撤单"));
		screen.findViewById(R.id.state_item_caozuo).performClick();
		// The action dialog is opened twice: once closed through fnt_delate_indent, then confirmed
		// through fnt_delate_chedan, after which the order shows as cancelled and the second row's
		// action is hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.fnt_delate_indent).performClick();
		screen.findViewById(R.id.state_item_caozuo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fnt_delate_chedan).performClick();
		waitFor(() -> hud().contains("撤销成功") && rows(screen).contains("已撤单"));
		android.view.ViewGroup states = screen.findViewById(R.id.order_state_fg_container);
		assertEquals(View.GONE, states.getChildAt(1).findViewById(R.id.state_item_caozuo).getVisibility());

		String toPay = appOrder(m);
		Backend.addCloth(toPay, "衬衫", "白色", "领口发黄");
		// Steps 2 and 4 give the timeline rows 已下单, 已接单 and 待付款, the third carrying the 付款 action.
		Backend.advanceOrder(toPay, 2);
		Backend.advanceOrder(toPay, 4);
		final Activity pay = orderScreen(toPay, "0");
		waitFor(() -> rows(pay).contains("已下单") && rows(pay).contains("已接单") && rows(pay).contains("待付款\n"));
		View last = ((android.view.ViewGroup) pay.findViewById(R.id.order_state_fg_container)).getChildAt(2);
		assertEquals("付款", ((TextView) last.findViewById(R.id.state_item_caozuo)).getText().toString());
		last.findViewById(R.id.state_item_caozuo).performClick();
		Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(toPay, payment.getStringExtra("num"));
		// Price is 22.0: the shirt at 12 plus the call-out fee of 10 for orders under 30.
		assertEquals("22.0", payment.getStringExtra("Price"));
	}

	@Test
	public void awaitingWashTheCountdownRunsAndWashingIsAcceptedThenTheDeliveredOrderIsRated() throws Exception {
		String m = "13800000205";
		logIn(m);
		String no = appOrder(m);
		// These steps must be applied in order; afterwards the screen shows the wash-confirmation
		// panel and a countdown, matched at 29 or 30 minutes so a tick between load and check
		// still passes.
		for (int s : new int[] {2, 4, 5, 6, 7}) Backend.advanceOrder(no, s);
		final Activity screen = orderScreen(no, "0");
		final TextView left = screen.findViewById(R.id.fnt_time_tv);
		waitFor(() -> left.getText().toString().matches("00:(29|30):\\d\\d"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fnt_indent_ensurn_layout).getVisibility());
		screen.findViewById(R.id.fnt_ensurn_tv).performClick();
		// Confirming the wash hides the panel and moves the timeline to 洗涤中.
		waitFor(() -> hud().contains("确认洗衣成功") && rows(screen).contains("洗涤中"));
		assertEquals(View.GONE, screen.findViewById(R.id.fnt_indent_ensurn_layout).getVisibility());

		Backend.advanceOrder(no, 9);
		final Activity done = orderScreen(no, "0");
		waitFor(() -> rows(done).contains("已送达\n"));
		android.view.ViewGroup container = done.findViewById(R.id.order_state_fg_container);
		// After step 9 the last timeline row carries the 评价 action.
		View rate = container.getChildAt(container.getChildCount() - 1).findViewById(R.id.state_item_caozuo);
		assertEquals("评价", ((TextView) rate).getText().toString());
		rate.performClick();
		final Activity pingjia = follow();
		((RatingBar) pingjia.findViewById(R.id.fnt_indent_ditails_ratingBar1)).setRating(5);
		((RatingBar) pingjia.findViewById(R.id.fnt_indent_ditails_ratingBar2)).setRating(4);
		((RatingBar) pingjia.findViewById(R.id.fnt_indent_ditails_ratingBar3)).setRating(3);
		type(pingjia, R.id.fnt_pingjia_textview, "洗得很干净");
		pingjia.findViewById(R.id.fnt_pingjia_tijiao_but).performClick();
		waitFor(() -> pingjia.isFinishing()); // once the rating is stored
		assertEquals(1801, shadowOf(pingjia).getResultCode());
		waitFor(() -> Backend.appraisal(no) != null);
		// The stored appraisal must hold the typed text and a Rating of 4 from the three bars set
		// above.
		assertTrue(Backend.appraisal(no), Backend.appraisal(no).contains("洗得很干净") && Backend.appraisal(no).contains("\"Rating\":4"));
		giveBack(done, pingjia);
		waitFor(() -> rows(done).contains("已评价"));
	}

	@Test
	public void contentsShowClothesPaymentNotesAndBarcodeAndShopOrdersReadTheShopService() throws Exception {
		String m = "13800000206";
		logIn(m);
		String no = appOrder(m);
		Backend.addCloth(no, "衬衫", "白色", "领口发黄");
		Backend.addCloth(no, "西裤", "黑色", "");
		final Activity screen = orderScreen(no, "0");
		final View page = screen.findViewById(R.id.detail_fg_cloth_list).getRootView();
		final ListView clothes = screen.findViewById(R.id.detail_fg_cloth_list);
		waitFor(() -> clothes.getAdapter() != null && clothes.getAdapter().getCount() == 2);
		String shown = text(page);
		assertTrue(shown, shown.contains("衬衫") && shown.contains("白色") && shown.contains("领口发黄") && shown.contains("西裤"));
		// Two clothes total under 30, so the fee notice shows next to 未付款; the bill number appears
		// in both fields and the barcode image is drawn.
		assertTrue(shown, shown.contains("未付款") && shown.contains("订单未满30元，将收取上门费10元") && shown.contains("东城区东长安街1号"));
		assertEquals(no, text(screen, R.id.Indent_code_number));
		assertEquals(no, text(screen, R.id.order_detail_fg_billno));
		assertTrue(((ImageView) screen.findViewById(R.id.Indent_code_img)).getDrawable() != null);

		String shopNo = Backend.addShopOrder(m, "2");
		Backend.addCloth(shopNo, "羽绒服", "黑色", "");
		final Activity shop = orderScreen(shopNo, "1");
		final ListView shopClothes = shop.findViewById(R.id.detail_fg_cloth_list);
		waitFor(() -> rows(shop).contains("已下单") && shopClothes.getAdapter() != null);
		// Shop orders (type "1") show no 撤单 action but still list their clothes.
		assertFalse(rows(shop).contains("撤单"));
		assertTrue(text(shop.findViewById(R.id.detail_fg_cloth_list)).contains("羽绒服"));
	}

	@Test
	public void cabinetOrderShowsItsFieldsAndClothes() throws Exception {
		String m = "13800000207";
		logIn(m);
		String code = Backend.addLockerOrder(m, "东长安街自助柜");
		Backend.addCloth(code, "羊毛大衣", "灰色", "袖口磨损");
		Backend.advanceOrder(code, 2);
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ordersTab(mc);
		main.findViewById(R.id.order_Cabinet).performClick();
		final ListView list = main.findViewById(R.id.fnt_indent_list_all_list);
		// The cabinet filter's rows must be OrderEntity before tapping, so the cabinet screen
		// opens.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof OrderEntity);
		tap(list, 0);
		final Activity cabinet = follow();
		final ListView clothes = cabinet.findViewById(R.id.bdl_indent_ditails_comment);
		waitFor(() -> clothes.getAdapter() != null && clothes.getAdapter().getCount() == 1);
		String shown = text(cabinet);
		// The cabinet screen shows labelled fields, step 2 as 已送洗, and the cloth's name, colour
		// and note.
		assertTrue(shown, shown.contains("订单编号：" + code) && shown.contains("站点名称：东长安街自助柜") && shown.contains("已送洗"));
		assertTrue(shown, shown.contains("羊毛大衣") && shown.contains("灰色") && shown.contains("袖口磨损"));
	}
}
