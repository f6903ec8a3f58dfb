/*
 * Sends JPush custom messages to the app as the push service's broadcast, then checks what the app
 * makes of them. It checks the stored notice rows, the tab badges, the updated-order dialog on
 * resume, the message centre and recommendation feed, and the alias. Helpers build the broadcast,
 * read which drawable a tab shows and find a showing dialog by its text. Robolectric only records
 * the screens the app starts, so the test rebuilds them from the recorded intents.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.fenvolor.washer.db.ArticleDaoImpl;
import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.entity.InfoEnticity;
import com.fenvolor.washer.entity.OrderEntity;
import com.fenvolor.washer.entity.RecommentGroups;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.fragment.Mefragment;
import com.fenvolor.washer.view.CabintIndentDetaileActivity;
import com.fenvolor.washer.view.GetCommentContentActivity;
import com.fenvolor.washer.view.HuodongTuijianActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.MyInfoCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Pushes through the JPush bridge, the badges, the "your order was updated" dialog, the message centre, the feed, the alias. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends JobTest {

	/** The push service's broadcast of a custom message, as JPush delivers it to the app. */
	private static void push(String type, String message, String extras) {
		// The app's package is the category, and the message, extras JSON and content type ride as
		// extras; idling the main looper afterwards runs the receivers and whatever they post
		// before the test looks.
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.addCategory(context().getPackageName());
		i.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		i.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
		context().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void orderPush(String bill) {
		// Content type "0" is an order notice; BillNo in the extras becomes the stored row's
		// number.
		push("0", "订单" + bill + "已受理，门店已接单，操作员王五", "{\"BillNo\":\"" + bill + "\"}");
	}

	private static int top(Activity main, int radio) {
		// Index 1 of getCompoundDrawables is the top drawable, and the shadow reports the resource
		// it came from, so a badge shows as selector_indent turning into selector_indent_two.
		return shadowOf(((RadioButton) main.findViewById(radio)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static Dialog orderDialog() throws Exception {
		waitFor(() -> showing("您的订单有更新…") != null);
		return showing("您的订单有更新…");
	}

	private static Dialog showing(String title) {
		// Robolectric keeps every dialog ever shown, so only one still showing with the title's
		// text counts; null when none does.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && text(d.getWindow().getDecorView()).contains(title)) return d;
		return null;
	}

	/** Taps the dialog's row of this bill. */
	private static void tap(Dialog dialog, String bill) {
		ListView list = dialog.findViewById(R.id.dialoghome_list);
		// Every row whose bill matches is tapped, not only the first; a bill with no row taps
		// nothing.
		for (int i = 0; i < list.getCount(); i++)
			if (bill.equals(((InfoEnticity) list.getItemAtPosition(i)).getNumber())) tap(list, i);
	}

	@Test
	public void orderPushStoresAMessageAndBadgesTheTabs() throws Exception {
		logIn("13900000501");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.selector_indent, top(main, R.id.radio1));

		orderPush("201605011200001234");
		// One order notice gives one stored row, unread (opstate "0"), and badges both the orders
		// tab and the me tab.
		List<InfoEnticity> rows = new InfoDaoImpl(context()).getInfo();
		assertEquals(1, rows.size());
		assertEquals("订单通知", rows.get(0).getTitle());
		assertEquals("201605011200001234", rows.get(0).getNumber());
		assertEquals("0", rows.get(0).getOpstate());
		assertEquals(R.drawable.selector_indent_two, top(main, R.id.radio1));
		assertEquals(R.drawable.selector_me_two, top(main, R.id.radio2));

		// the same order again: its one row takes the new text
		push("0", "订单201605011200001234已取衣，衣物已送洗，操作员王五", "{\"BillNo\":\"201605011200001234\"}");
		rows = new InfoDaoImpl(context()).getInfo();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).getContent().contains("已取衣"));

		// the app's action sent by another app, which lacks the push permission, is not taken
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(context().getPackageManager()).installPackage(other);
		// The broadcast goes through a context of the package installed just above; the count
		// staying at 1 shows nothing was stored for bill …9999.
		context().createPackageContext("com.example.other", 0).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "订单201605011200009999已受理")
				.putExtra(MainActivity.KEY_EXTRAS, "{\"BillNo\":\"201605011200009999\"}").putExtra(MainActivity.KEY_CONTENT_TYPE, "0"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new InfoDaoImpl(context()).getInfo().size());
	}

	@Test
	public void withPushSwitchedOffNothingIsShown() throws Exception {
		logIn("13900000502");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio3).performClick();
		ToggleButton on = main.findViewById(R.id.fnt_set_kaiguan);
		// The switch on the more tab starts checked; clicking it turns pushes off.
		assertTrue(on.isChecked());
		on.performClick();

		orderPush("201605011200001235");
		push("2", "新品推荐", "{\"RecommentID\":\"72\"}");
		// Two more seconds of main-looper time let delayed handling run, so the empty tables below
		// mean the pushes were dropped, not merely late.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(new InfoDaoImpl(context()).getInfo().isEmpty());
		assertTrue(new ArticleDaoImpl(context()).getRecommentArticles().isEmpty());
		assertEquals(R.drawable.selector_indent, top(main, R.id.radio1));
		// the next start shows the switch as it was left
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.fnt_set_kaiguan)).isChecked());
	}

	@Test
	public void updatedOrderDialogOpensEachOrderFromItsService() throws Exception {
		logIn("13900000503");
		// One shop order and one locker order, so the dialog lists two rows that open different
		// detail screens.
		String shopBill = backend.Backend.addShopOrder("13900000503", "1");
		String lockerBill = backend.Backend.addLockerOrder("13900000503", "望京柜");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		orderPush(shopBill);
		orderPush(lockerBill);
		// Pausing and resuming the main screen is what brings up the update dialog in these tests.
		main.pause().resume();

		tap(orderDialog(), shopBill);
		Intent detail = started();
		assertEquals(IndentDetailActivity2.class.getName(), detail.getComponent().getClassName());
		// A shop order opens IndentDetailActivity2 with type "1" and a UserIdent; the locker order
		// below opens CabintIndentDetaileActivity with type "2" and an OrderEntity.
		assertEquals("1", detail.getStringExtra("type"));
		assertEquals(shopBill, ((UserIdent) detail.getSerializableExtra("indent")).getBillNo());

		main.pause().resume();
		Dialog left = orderDialog();
		// The opened order is gone on the next resume, leaving only the locker order.
		assertEquals(1, ((ListView) left.findViewById(R.id.dialoghome_list)).getCount());
		tap(left, lockerBill);
		detail = started();
		assertEquals(CabintIndentDetaileActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("type"));
		assertEquals(lockerBill, ((OrderEntity) detail.getSerializableExtra("indent")).getCode());

		main.pause().resume();
		// With both orders opened no dialog returns and the orders badge is cleared.
		assertEquals(null, showing("您的订单有更新…"));
		assertEquals(R.drawable.selector_indent, top(main.get(), R.id.radio1));
	}

	@Test
	public void anOrderTheServiceDoesNotKnowIsReportedWrong() throws Exception {
		logIn("13900000504");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The backend holds no order with this bill, so opening it ends in the toast 您的订单有误.
		orderPush("16050100009999");
		main.pause().resume();
		tap(orderDialog(), "16050100009999");
		waitFor(() -> "您的订单有误".equals(toast()));
	}

	@Test
	public void activityPushReachesTheMessageCentreAndTheFeedOpensItsArticle() throws Exception {
		logIn("13900000505");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Content type "2" is a recommendation; its RecommentID makes the app fetch and store an
		// article group, here with article 301 first.
		push("2", "夏季洗护推荐", "{\"RecommentID\":\"72\"}");
		waitFor(() -> !new ArticleDaoImpl(context()).getRecommentArticles().isEmpty());
		RecommentGroups group = new ArticleDaoImpl(context()).getRecommentArticles().get(0);
		assertEquals("301", group.getArticleID1());
		assertEquals("羽绒服清洗小窍门", group.getArticleTitle1());
		controller.pause().resume();
		assertEquals(null, showing("您的订单有更新…"));

		// the me tab's bell opens the message centre
		main.findViewById(R.id.radio2).performClick();
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) // its id is also on the orders tab
			if (tab instanceof Mefragment) tab.getView().findViewById(R.id.massge_indent_set_pp_layout).performClick();
		// The bell starts the message centre for a result, and the test builds that screen from
		// the recorded intent.
		Activity centre = Robolectric.buildActivity(MyInfoCenterActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(text(centre).contains("推荐通知"));
		assertTrue(text(centre).contains("夏季洗护推荐"));
		ListView messages = centre.findViewById(R.id.myinfocenter_lv);
		tap(messages, 0);
		// Tapping the notice marks it read: opstate goes from "0" to "1", and the centre starts
		// the feed.
		assertEquals("1", new InfoDaoImpl(context()).getInfo().get(0).getOpstate());

		Activity feed = Robolectric.buildActivity(HuodongTuijianActivity.class, shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(text(feed).contains("羽绒服清洗小窍门"));
		assertTrue(text(feed).contains("牛仔裤如何防褪色"));
		ListView list = feed.findViewById(R.id.fnt_tuijian_lv);
		// The first feed row's first article link starts the article screen with articleID 301.
		list.getChildAt(0).findViewById(R.id.getRecomment_1).performClick();
		Intent open = shadowOf(feed).getNextStartedActivity();
		assertEquals("301", open.getStringExtra("articleID"));
		final Activity article = Robolectric.buildActivity(GetCommentContentActivity.class, open).setup().get();
		waitFor(() -> text(article).contains("羽绒服清洗小窍门"));
	}

	@Test
	public void anOrderNoticeInTheMessageCentreLeadsToTheOrdersTab() throws Exception {
		logIn("13900000506");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		orderPush("201605011200001236");
		main.findViewById(R.id.radio2).performClick();
		main.findViewById(R.id.fnt_me_layout_myinfo_ly).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Activity centre = Robolectric.buildActivity(MyInfoCenterActivity.class, request.intent).setup().get();
		assertTrue(text(centre).contains("订单通知"));
		tap(centre.findViewById(R.id.myinfocenter_lv), 0);
		// An order notice finishes the centre; its result, handed back to the main screen,
		// switches the pager to page 1, the orders tab.
		assertTrue(centre.isFinishing());
		giveBack(main, centre);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.Viewpage_all)).getCurrentItem());
	}

	@Test
	public void theLoggedInMobileIsThePushAlias() {
		logIn("13900000507");
		Robolectric.buildActivity(MainActivity.class).setup();
		// alias() returns what setAlias last stored, so this checks that starting the main screen
		// registers the logged-in mobile.
		assertEquals("13900000507", JPushInterface.alias());
	}
}
