/*
 * Drives the booking screens under Robolectric and checks each booking against what the backend
 * stored. The static helpers save an address, fetch the shops assigned to it, build intents from
 * name/value pairs and read an order back by bill number, so a test can start a screen with the
 * extras its real caller passes. Each test follows the same order: click, follow() to the screen
 * that was started, waitFor the asynchronous answer, then compare with order(). Where a step calls
 * network(false), the same action is tried once offline to check the failure path, then repeated
 * online.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenvolor.washer.PaymentTest.pick;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.view.AddressActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.IntroduceActivity;
import com.fenvolor.washer.view.MakeOrderActivity;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.view.GaiYiActivity;
import com.fenvolor.washer.view.GaiyiActivity2;
import com.fenvolor.washer.view.MrlPaymentActivity;
import com.fenvolor.washer.view.OrderActivity2;
import com.fenvolor.washer.view.OrderActivity3;
import com.fenvolor.washer.view.PingjiaActivity;
import com.fenvolor.washer.view.SetDateTimeActivity;
import com.fenvolor.washer.view.SetDateTimeActivity2;
import com.fenvolor.washer.view.ShowPriceActivity;
import com.fenvolor.washer.view.SiRenDingZhiActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Booking: the order screen, its price list, alterations and tailoring, the older booking screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends JobTest {

	/** A saved address near the catalogue's shops (王府井, or 望京 if far), as AddressActivity saves it. */
	static UserAddressList place(String m, boolean far) throws Exception {
		// far switches the place name and both coordinates together, so the saved point always
		// matches its name.
		call("LOS.asmx/Place_Add", "mobile", m, "name", far ? "北京市朝阳区望京街9号" : "北京市东城区王府井大街1号", "pointX", far ? "116.4800" : "116.4040",
				"pointY", far ? "39.9960" : "39.9150");
		// The newly saved address is taken to be the last entry of Place_Get's Rst array; an empty
		// array would fail here rather than return null.
		JsonArray l = call("LOS.asmx/Place_Get", "mobile", m).getAsJsonArray("Rst");
		JsonObject a = l.get(l.size() - 1).getAsJsonObject();
		// Arguments follow the Place_Get keys in the constructor's order; the trailing true is
		// passed as AddressActivity passes it.
		return new UserAddressList(a.get("ID").getAsString(), a.get("Name").getAsString(), a.get("PointX").getAsString(), a.get("PointY").getAsString(),
				a.get("LastUsedTime").getAsString(), a.get("CreateDate").getAsString(), true);
	}

	/** The shops Order_AllotShop3 pushes for the address, as the home tab hands them on. */
	static ArrayList<ShopInfo> shops(String m, UserAddressList a) throws Exception {
		// Rst is turned back into JSON text so Gson can bind the whole array at once; the
		// anonymous TypeToken keeps the ShopInfo element type, which a raw ArrayList.class would
		// lose.
		String rst = call("LOS.asmx/Order_AllotShop3", "mobile", m, "pointX", a.getPointX(), "pointY", a.getPointY()).get("Rst").toString();
		return new Gson().fromJson(rst, new TypeToken<ArrayList<ShopInfo>>() {}.getType());
	}

	/**
	 * Tests read stored fields such as Comment, ShopID, GroupID, OrderState and SendTimeStart
	 * straight from this Rst object.
	 */
	static JsonObject order(String billNo) throws Exception {
		return call("LOS.asmx/Order_GetInfo", "billNo", billNo).getAsJsonObject("Rst");
	}

	/**
	 * extras alternate name and value: even slots must be Strings and odd slots Serializable, or
	 * the casts throw ClassCastException, and an odd count fails on the last name. Strings and
	 * lists are stored as Serializable extras too.
	 */
	static Intent with(Class<?> screen, Object... extras) {
		Intent in = new Intent(context(), screen);
		for (int i = 0; i < extras.length; i += 2) in.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		return in;
	}

	/** The shown row of a list, laid out as on screen. */
	static android.view.View row(ListView list, int i) {
		// Idling the main looper first lets pending layout run so the children exist; child
		// indexes count from the first visible row, so a row scrolled out of view gives null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The first shown view under root whose text is the given text. */
	static android.view.View find(android.view.View root, String text) {
		// Depth-first in child order with invisible subtrees skipped, so a hidden view carrying
		// the same text is never returned.
		if (root.getVisibility() != android.view.View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				android.view.View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** Presses keys of the app's own keypad (KeyboardUtil), shown at the bottom of the screen. */
	static void keys(Activity a, String digits) {
		// Each character must match a visible key's whole text; a missing key returns null and the
		// click throws NullPointerException.
		for (char k : digits.toCharArray()) find(a.getWindow().getDecorView(), String.valueOf(k)).performClick();
	}

	/** An app order at shop 1 with a shirt entered by the shop and moved on to "to pay" (22: 12 plus the fee of 10). */
	static String toPay(String m) throws Exception {
		UserAddressList a = place(m, false);
		// Same fields MakeOrderActivity sends: app source 1, group 0, shop 1, at the near address.
		String bill = call("LOS.asmx/Order_Add2", "source", "1", "groupID", "0", "shopID", "1", "mobile", m, "getPlaceName", a.getName(), "getPlaceX",
				a.getPointX(), "getPlaceY", a.getPointY(), "getTimeStart", "2030-01-01", "getTimeEnd", "2030-01-01", "acceptPhoneCall", "true", "comment", "")
				.get("Rst").getAsString();
		backend.Backend.addCloth(bill, "衬衫", "白色", "");
		// advanceOrder(bill, 4) is the step that makes the order payable; addCloth must come first
		// so the amount due is 22.
		backend.Backend.advanceOrder(bill, 4);
		return bill;
	}

	@Test
	public void placeAnOrder() throws Exception {
		String m = logIn();
		// Two addresses are saved, near first, so the address list later holds exactly two rows.
		UserAddressList a = place(m, false), far = place(m, true);
		List<ShopInfo> l = shops(m, a);
		// The extras are those the home tab passes; clicking the booking button must open
		// MakeOrderActivity with the first pushed shop's name and the call-out fee notice.
		Activity intro = Robolectric.buildActivity(IntroduceActivity.class, with(IntroduceActivity.class, "addressInfo", a, "list", (Serializable) l, "title", "定时洗服务")).setup().get();
		intro.findViewById(R.id.introduce_yuyue_1).performClick();
		final Activity make = follow();
		assertTrue(make instanceof MakeOrderActivity);
		assertTrue(text(make), text(make).contains(l.get(0).getName()));
		assertTrue(text(make).contains("上门费"));

		make.findViewById(R.id.qusong_address_ly).performClick();
		final Activity address = follow();
		assertTrue(address instanceof AddressActivity);
		final ListView rows = address.findViewById(R.id.fnt_address_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Picking the second row and handing the result back changes the address, and the screen
		// swaps to the shop for that area.
		row(rows, 1).findViewById(R.id.item_Layout).performClick();
		giveBack(make, address);
		waitFor(() -> text(make).contains("洁衣坊望京店"));
		make.findViewById(R.id.mendian_ly).performClick();
		// The shop picker is a dialog; choosing its first row switches to 洁衣坊朝阳门店 and shows the
		// under-30 fee of 10.
		ListView others = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview2);
		others.performItemClick(row(others, 0), 0, 0);
		assertTrue(text(make), text(make).contains("洁衣坊朝阳门店") && text(make).contains("订单未满30元，将收取上门费10元"));

		((Spinner) make.findViewById(R.id.spinner_date)).setSelection(2);
		type(make, R.id.order_beizhu, "衬衫领口有污渍");
		network(false); // a failed booking closes the loading HUD
		make.findViewById(R.id.order_sure).performClick();
		// Retrying is only meaningful once the loading HUD has closed after the offline attempt.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		network(true);
		make.findViewById(R.id.order_sure).performClick();
		waitFor(() -> "预约成功".equals(toast()));
		// On success the screen opens IndentDetailActivity2 with a UserIdent extra; its bill
		// number is used to read the stored order.
		Intent next = shadowOf(make).getNextStartedActivity();
		assertEquals(IndentDetailActivity2.class.getName(), next.getComponent().getClassName());
		JsonObject o = order(((com.fenvolor.washer.entity.UserIdent) next.getSerializableExtra("indent")).getBillNo());
		assertEquals("衬衫领口有污渍", o.get("Comment").getAsString());
		assertEquals("1", o.get("ShopID").getAsString());
		// The order keeps the address chosen in the list, the far one, while staying at shop 1.
		assertEquals(far.getName(), o.get("GetPlaceName").getAsString());

		// Only the second shop is passed; with that list the screen must show 暂无门店 instead of a
		// shop.
		Activity tailorOnly = Robolectric.buildActivity(MakeOrderActivity.class, with(MakeOrderActivity.class, "addressInfo", a, "list", new ArrayList<>(l.subList(1, 2)), "source", "0")).setup().get();
		assertTrue(text(tailorOnly).contains("暂无门店"));
		tailorOnly.findViewById(R.id.order_sure).performClick(); // no shop to order at: nothing is sent
	}

	@Test
	public void priceList() throws Exception {
		String m = logIn();
		UserAddressList a = place(m, false);
		Activity make = Robolectric.buildActivity(MakeOrderActivity.class, with(MakeOrderActivity.class, "addressInfo", a, "list", shops(m, a), "source", "0")).setup().get();
		// The price screen loads asynchronously; the second tab of its radio group switches
		// category, so 羽绒服 at 45 gives way to 皮包 at 80.
		make.findViewById(R.id.showPrice).performClick();
		final Activity price = follow();
		assertTrue(price instanceof ShowPriceActivity);
		waitFor(() -> text(price).contains("羽绒服\n45"));
		((android.view.ViewGroup) price.findViewById(R.id.price_mRadioGroup_content)).getChildAt(1).performClick();
		waitFor(() -> text(price).contains("皮包\n80"));
	}

	/** Started as the home tab starts it, or by the host with the older screens' extras; each booking opens its payment. */
	@Test
	public void bookAnAlterationOrTailoring() throws Exception {
		String m = logIn();
		UserAddressList a = place(m, false);
		ArrayList<ShopInfo> l = shops(m, a);
		// Started as the home tab starts it; the alteration button must book group 6 and the
		// women's tailoring button group 7.
		Activity g = Robolectric.buildActivity(GaiyiActivity2.class, with(GaiyiActivity2.class, "addressInfo", a, "list", l, "type", "gaiyi")).setup().get();
		g.findViewById(R.id.fnt_gy_shangmen_but).performClick();
		final Activity pay = booked("6");
		assertTrue(text(pay).contains("¥200") && text(pay).contains("改衣"));
		// pick comes from PaymentTest; with option 3 the submit ends in the 支付未完成 toast, and the
		// screen stays usable for the next booking.
		pick(pay, 3);
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> "支付未完成".equals(toast()));
		g.findViewById(R.id.fnt_srdz_woman_but).performClick();
		booked("7");

		ShopInfo tailor = l.get(1);
		// The second pushed shop is of type "1", the one the older alteration and tailoring
		// screens are given.
		assertEquals("1", tailor.getType());
		// One extras array serves both older screens; slot 3 holds the TuiShop value and is
		// swapped for the second gaiyiList entry before tailoring.
		Object[] extras = {"ShopInfo", tailor, "TuiShop", Const.gaiyiList().get(0), "address", a.getName(), "PointX", a.getPointX(), "PointY", a.getPointY()};
		Robolectric.buildActivity(GaiYiActivity.class, with(GaiYiActivity.class, extras)).setup().get().findViewById(R.id.fnt_gy_shangmen_but).performClick();
		booked("6");
		extras[3] = Const.gaiyiList().get(1);
		Robolectric.buildActivity(SiRenDingZhiActivity.class, with(SiRenDingZhiActivity.class, extras)).setup().get().findViewById(R.id.fnt_srdz_man_but).performClick();
		booked("7");

		// With the type "1" shop removed, no pushed shop offers the service, so the screen shows
		// the notice and neither button may start anything.
		l.remove(tailor);
		Activity none = Robolectric.buildActivity(GaiyiActivity2.class, with(GaiyiActivity2.class, "addressInfo", a, "list", l, "type", "gaiyi")).setup().get();
		assertTrue(text(none).contains("该推送门店无此服务，请更换地址另推门店"));
		none.findViewById(R.id.fnt_gy_shangmen_but).performClick();
		none.findViewById(R.id.fnt_srdz_woman_but).performClick();
		// Two seconds of idle time let any delayed start run before asserting that no activity was
		// started.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Waits for the payment screen a booking opens; the stand-in holds the order at the tailor (shop 4) for that service group. */
	static Activity booked(String group) throws Exception {
		// peek() turns non-null once a booking has started its next screen; the payment intent's
		// "type" extra carries the bill number.
		waitFor(() -> peek() != null);
		Activity pay = follow();
		assertTrue(pay instanceof MrlPaymentActivity);
		JsonObject o = order(pay.getIntent().getStringExtra("type"));
		assertEquals(group, o.get("GroupID").getAsString());
		assertEquals("4", o.get("ShopID").getAsString());
		return pay;
	}

	@Test
	public void bookWithTheOlderScreens() throws Exception {
		String m = logIn();
		UserAddressList a = place(m, false);
		// The older screens take the shop as "ShopInfo", the service as "TuiShop" and the address
		// under the lower-case key "addressinfo".
		Object[] extras = {"ShopInfo", shops(m, a).get(0), "TuiShop", Const.groupList().get(0), "addressinfo", a};
		final Activity prices = Robolectric.buildActivity(OrderActivity3.class, with(OrderActivity3.class, extras)).setup().get();
		waitFor(() -> text(prices).contains("上衣") && text(prices).contains("衬衫\n12"));
		prices.findViewById(R.id.fnt_order_lijiyuyue).performClick();
		Activity date = follow();
		assertTrue(date instanceof SetDateTimeActivity);
		type(date, R.id.fnt_beizhu, "西装两件");
		network(false); // a failed booking closes the loading HUD and says so
		date.findViewById(R.id.fnt_dui).performClick();
		// Offline, this screen reports the failure through the HUD text as well as closing it.
		waitFor(() -> "亲……网络连接错误，请查看网络连接".equals(hud()));
		network(true);
		date.findViewById(R.id.fnt_dui).performClick();
		waitFor(() -> "预约成功".equals(toast()));
		final Activity detail = follow();
		// The detail screen gets the bill number as the "BillNo" string extra, not as a UserIdent.
		String bill = detail.getIntent().getStringExtra("BillNo");
		assertEquals("西装两件", order(bill).get("Comment").getAsString());

		// The delivery-time entry is found by its text, since it only appears once the detail has
		// loaded.
		waitFor(() -> find(detail.getWindow().getDecorView(), "送衣时间") != null);
		find(detail.getWindow().getDecorView(), "送衣时间").performClick();
		final Activity deliver = follow();
		waitFor(() -> text(deliver).contains(a.getName()));
		deliver.findViewById(R.id.fnt_songyi_but).performClick();
		// Submitting before a time is picked only shows a hint and sends nothing.
		assertEquals("请选择送衣时间", hud());
		deliver.findViewById(R.id.fnt_songyi_clothes2).performClick();
		ListView days = deliver.findViewById(R.id.fnt_songyi_listview_riqi);
		// The expected day is the adapter's item 1, the day tapped last before submitting.
		String day = (String) days.getAdapter().getItem(1);
		tap(days, 2);
		tap(deliver.findViewById(R.id.fnt_songyi_listview_shijian), 0);
		tap(days, 1); // another day: the time picked for the last one goes
		deliver.findViewById(R.id.fnt_songyi_chenge_img).performClick();
		// Changing the day must clear the time picked for the previous day, so confirming leaves
		// the time field empty.
		assertEquals("", text(deliver, R.id.fnt_songyi_time1));
		tap(deliver.findViewById(R.id.fnt_songyi_listview_shijian), 0);
		deliver.findViewById(R.id.fnt_songyi_chenge_img).performClick();
		network(false); // a failed setting closes the progress dialog
		deliver.findViewById(R.id.fnt_songyi_but).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		network(true);
		deliver.findViewById(R.id.fnt_songyi_but).performClick();
		waitFor(() -> deliver.isFinishing());
		// The first time slot is stored as its start, day plus 08:00, and shown on the detail as
		// the range 08:00-10:00.
		assertEquals(day + " 08:00", order(bill).get("SendTimeStart").getAsString());
		giveBack(detail, deliver);
		waitFor(() -> text(detail).contains(day + " 08:00-10:00"));

		// Step 4 makes the order payable; after a refresh the pay button opens payment with the
		// bill as "num".
		backend.Backend.advanceOrder(bill, 4);
		detail.findViewById(R.id.fnt_clothes_category_jack_title_shuaxin).performClick();
		waitFor(() -> detail.findViewById(R.id.fnt_indent_ditals_fukuan).isShown());
		detail.findViewById(R.id.fnt_indent_ditals_fukuan).performClick();
		assertEquals(bill, shadowOf(detail).getNextStartedActivity().getStringExtra("num"));
		// Step 9 brings up the rating button; submitting waits for the server before finishing
		// with result code 1801.
		backend.Backend.advanceOrder(bill, 9);
		detail.findViewById(R.id.fnt_clothes_category_jack_title_shuaxin).performClick();
		waitFor(() -> detail.findViewById(R.id.fnt_indent_ditals_pingjia).isShown());
		detail.findViewById(R.id.fnt_indent_ditals_pingjia).performClick();
		final Activity rate = follow();
		assertTrue(rate instanceof PingjiaActivity);
		rate.findViewById(R.id.fnt_pingjia_tijiao_but).performClick();
		assertTrue(!rate.isFinishing()); // it waits for the answer
		waitFor(() -> rate.isFinishing());
		assertEquals(1801, shadowOf(rate).getResultCode());
	}

	@Test
	public void bookWithThePicturePageAndTheDayGrid() throws Exception {
		String m = logIn();
		UserAddressList a = place(m, false);
		Object[] extras = {"ShopInfo", shops(m, a).get(0), "TuiShop", Const.groupList().get(0), "addressinfo", a};
		// Same extras as OrderActivity3; the booking button is pressed only once its bottom bar is
		// shown.
		final Activity picture = Robolectric.buildActivity(OrderActivity2.class, with(OrderActivity2.class, extras)).setup().get();
		waitFor(() -> picture.findViewById(R.id.fnt_bt_ly).isShown());
		picture.findViewById(R.id.fnt_order_lijiyuyue).performClick();
		follow().findViewById(R.id.fnt_dui).performClick();
		waitFor(() -> "预约成功".equals(toast()));
		final Activity detail = follow();
		waitFor(() -> detail.findViewById(R.id.fnt_indent_ditals_chedan).isShown());
		// Cancelling goes through a confirmation dialog and leaves the stored OrderState at "1".
		detail.findViewById(R.id.fnt_indent_ditals_chedan).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fnt_delate_chedan).performClick();
		waitFor(() -> "亲……撤销成功".equals(hud()));
		assertEquals("1", order(detail.getIntent().getStringExtra("BillNo")).get("OrderState").getAsString());

		// SetDateTimeActivity2 books directly from these extras, with no shop or address objects.
		Intent in = with(SetDateTimeActivity2.class, "groupID", "0", "shopID", "1", "getPlaceName", a.getName(), "getPlaceX", a.getPointX(), "getPlaceY", a.getPointY());
		final Activity grid = Robolectric.buildActivity(SetDateTimeActivity2.class, in).setup().get();
		tap(grid.findViewById(R.id.fnt_show_setdate), 2);
		// The third grid cell's day is read back from fnt_datetime before confirming, to compare
		// with the stored start.
		String day = text(grid, R.id.fnt_datetime);
		network(false);
		grid.findViewById(R.id.fnt_dui_chenge).performClick();
		waitFor(() -> "亲……网络连接错误，请查看网络连接".equals(hud()));
		network(true);
		grid.findViewById(R.id.fnt_dui_chenge).performClick();
		waitFor(() -> grid.isFinishing());
		assertEquals("预约成功", hud());
		// Success shows 预约成功 in the HUD and finishes with result code 99.
		assertEquals(99, shadowOf(grid).getResultCode());
		// The first row of the state 0 query must be this grid booking, whose GetTimeStart equals
		// the picked day.
		JsonArray mine = call("LOS.asmx/Order_Query", "mobile", m, "state", "0", "pageNo", "1", "pageSize", "10").getAsJsonArray("Rst");
		assertEquals(day, mine.get(0).getAsJsonObject().get("GetTimeStart").getAsString());
	}
}
