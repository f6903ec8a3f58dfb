/*
 * Covers the me tab and the screens it leads to, seeding state through backend.Backend or call()
 * on the web service endpoints before building each activity. The helpers are package-visible so
 * other tests can share them: meTab builds the main screen on its me tab, cards and open drive the
 * card list, and misSorted with expireIn sets card expiry dates. Order and payment steps come from
 * OrderTest and PaymentTest. Tests read started screens with startedClass or follow and feed
 * results back with receiveResult or giveBack. They switch the network off to check failure paths,
 * then turn it back on.
 */
package com.fenvolor.washer;

import static com.fenvolor.washer.OrderTest.row;
import static com.fenvolor.washer.OrderTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.graphics.Bitmap;

import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.pay.RechargeActivity;
import com.fenvolor.washer.shop.ShopActivity;
import com.fenvolor.washer.utlis.ACache;
import com.fenvolor.washer.view.EntityCardActivity;
import com.fenvolor.washer.view.EntivityCardPayRecordActivity;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.MenDianlActivity;
import com.fenvolor.washer.view.MyShopIdActivity;
import com.fenvolor.washer.view.VirtualCardFindPayPwdActivity;
import com.fenvolor.washer.view.VoucherDetails;
import com.fenvolor.washer.view.WardrobeActivity;
import com.fenvolor.washer.view.YouHuiJuan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The me tab: points, balance, vouchers, payment code, mall; cards, records, recharge; the wallet pay password; wardrobe; my shops. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends JobTest {

	/** The main screen on its me tab. */
	static Activity meTab() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio2 selects the me tab.
		main.findViewById(R.id.radio2).performClick();
		return main;
	}

	static String startedClass() {
		// Consumes the next started intent, so each call reports a different start; it returns
		// null when nothing was started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void meTabFiguresAndRows() throws Exception {
		final Activity out = meTab();
		assertEquals("0", text(out, R.id.fnt_me_balance));
		assertEquals("0", text(out, R.id.re_me_layout_jifen));
		// Logged out, each row must start the login screen instead of its own feature. Because
		// startedClass consumes each start, every row is checked on its own.
		for (int row : new int[] {R.id.fnt_chongzhi_go, R.id.fnt_me_layout_youhui, R.id.fnt_me_layout_zhifuma, R.id.fnt_shop_go, R.id.fnt_me_layout_yichu}) {
			out.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), startedClass());
		}

		// After login, the user gets 120 points, a 35.5 balance, a voucher claimed through
		// Voucher_Receive and a photo. The rebuilt tab must show all of them.
		String m = logIn();
		backend.Backend.setScore(m, 120);
		backend.Backend.setBalance(m, null, 35.5);
		call("LOS.asmx/Voucher_Receive", "releaseCode", "R2016A", "mobile", m);
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		// The photo is a blank 20×20 PNG, sent Base64-encoded as Customer_ChangePhoto expects a
		// string.
		call("LSS.asmx/Customer_ChangePhoto", "photo", Base64.getEncoder().encodeToString(png.toByteArray()), "mobile", m);
		final Activity me = meTab();
		waitFor(() -> text(me).contains("120") && text(me).contains("35.5") && text(me).contains("1张可用优惠券"));
		assertTrue(text(me).contains(m));
		// The avatar must be cached in ACache under a key ending in the mobile number.
		assertTrue(ACache.get(me, "gerenzhongxin").getAsBitmap("fltTouxiang" + m) != null);

		me.findViewById(R.id.fnt_me_layout_zhifuma).performClick();
		// The payment-code row opens a dialog whose code image must be a generated bitmap.
		ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.code_icon);
		assertTrue(code.getDrawable() instanceof BitmapDrawable);

		me.findViewById(R.id.fnt_shop_go).performClick();
		waitFor(() -> peek() != null);
		assertEquals(ShopActivity.class.getName(), startedClass());
		// With the mall closed, the same row must show the under-construction HUD instead. The
		// finally block reopens it so later tests see an open mall.
		backend.Backend.setMallOpen(false);
		try {
			me.findViewById(R.id.fnt_shop_go).performClick();
			waitFor(() -> "商城建设中，敬请期待！！".equals(hud()));
		} finally {
			backend.Backend.setMallOpen(true);
		}
	}

	@Test
	public void vouchers() throws Exception {
		String m = logIn();
		backend.Backend.addVoucher(m, "V10", 30);
		backend.Backend.addVoucher(m, "V08", -3);
		// In the "falg" mode only one of the two seeded vouchers is listed, while the "useYouHui"
		// mode below lists both.
		final Activity mine = Robolectric.buildActivity(YouHuiJuan.class, with(YouHuiJuan.class, "falg", "falg")).setup().get();
		final ListView l = mine.findViewById(R.id.content_lvListView);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		// The scan icon starts CaptureActivity. Its result, with request code 34 and a JSON
		// release code, claims R2016C and brings the list to 2.
		mine.findViewById(R.id.img_saomiao).performClick();
		Intent scan = shadowOf(mine).getNextStartedActivity();
		assertEquals(com.zbar.lib.CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(mine).receiveResult(scan, 34, new Intent().putExtra("package", "{\"ReleaseCode\":\"R2016C\"}"));
		waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("领取成功", hud());
		// The first row opens VoucherDetails with the voucher's type, scope and amount.
		l.performItemClick(row(l, 0), 0, 0);
		Activity detail = follow();
		assertTrue(detail instanceof VoucherDetails);
		assertTrue(text(detail), text(detail).contains("代金券") && text(detail).contains("全国通用") && text(detail).contains("10.00元"));

		final Activity pick = Robolectric.buildActivity(YouHuiJuan.class, with(YouHuiJuan.class, "falg", "useYouHui")).setup().get();
		final ListView p = pick.findViewById(R.id.content_lvListView);
		waitFor(() -> p.getAdapter() != null && p.getAdapter().getCount() == 2);
		// On this tab the first row is a voucher that picking refuses as expired. On the all tab,
		// the first row is accepted and returned with result code 2 and its VoucherInfo.
		pick.findViewById(R.id.fnt_group_finsh).performClick();
		p.performItemClick(row(p, 0), 0, 0);
		assertEquals("该电子券已过期", hud());
		pick.findViewById(R.id.fnt_group_all).performClick();
		p.performItemClick(row(p, 0), 0, 0);
		assertEquals(2, shadowOf(pick).getResultCode());
		assertEquals("0", ((com.fenvolor.washer.entity.VoucherInfo) shadowOf(pick).getResultIntent().getSerializableExtra("voucherInfo")).getVoucherType());

		network(false); // the list fails to come: its tabs and a claimed voucher still work
		final Activity none = Robolectric.buildActivity(YouHuiJuan.class, with(YouHuiJuan.class, "falg", "falg")).setup().get();
		waitFor(() -> toast() != null);
		// Switching tabs with no list loaded must not fail. Once the network is back, claiming
		// R2016B brings this mode's list to 3: one seeded voucher and two claimed.
		none.findViewById(R.id.fnt_group_finsh).performClick();
		none.findViewById(R.id.fnt_group_all).performClick();
		network(true);
		none.findViewById(R.id.img_saomiao).performClick();
		shadowOf(none).receiveResult(shadowOf(none).getNextStartedActivity(), 34, new Intent().putExtra("package", "{\"ReleaseCode\":\"R2016B\"}"));
		final ListView n = none.findViewById(R.id.content_lvListView);
		waitFor(() -> n.getAdapter().getCount() == 3);
	}

	/** The card list as the me tab's 充值 row opens it, once Card_Get has answered with that many cards. */
	static Activity cards(int count) throws Exception {
		final Activity cards = Robolectric.buildActivity(EntityCardActivity.class).setup().get();
		final ListView l = cards.findViewById(R.id.lv_entivitycard);
		// The count is what tells that Card_Get has answered, since the adapter may be set before
		// the list is filled.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
		return cards;
	}

	/** Taps a card; the wallet and an online card ask "recharge or bill" and get that answer. */
	static Activity open(Activity cards, int i, int answer) {
		ListView l = cards.findViewById(R.id.lv_entivitycard);
		l.performItemClick(row(l, i), i, i);
		// An answer of 0 skips the dialog, for a card that opens its records directly.
		if (answer != 0) ShadowDialog.getLatestDialog().findViewById(answer).performClick();
		return follow();
	}

	/**
	 * Days from today, within a year, to a day whose yyyy/M/d text sorts on the other side of today's (as 2026/10/1
	 * before 2026/9/5); 0 on a day without one (1 January).
	 */
	static int misSorted() {
		// The strings are compared as text. With unpadded months and days, a one-digit field
		// against a two-digit one can sort opposite to the real order, so the loop looks for the
		// nearest day, forward or back, where this happens.
		SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d");
		String today = f.format(new Date());
		for (int k = 1; k <= 365; k++)
			for (int d : new int[] {k, -k})
				if (f.format(new Date(System.currentTimeMillis() + d * 86400000L)).compareTo(today) < 0 != d < 0) return d;
		return 0;
	}

	/** Gives the card an expiry date that many days from today; whether the card list row shows it overdue. */
	static int expireIn(String mobile, String cardNo, int days) {
		// The expiry is set to midnight of the chosen day. The return value is what the row's
		// overdue marker should show: VISIBLE for a past day, GONE otherwise.
		backend.Backend.setExpiry(mobile, cardNo, new SimpleDateFormat("yyyy/M/d 0:00:00").format(new Date(System.currentTimeMillis() + days * 86400000L)));
		return days < 0 ? View.VISIBLE : View.GONE;
	}

	@Test
	public void cardsRecordsAndRecharge() throws Exception {
		String m = logIn();
		// The list shows three rows without the cancelled 90003. Rows 0 and 2 ask "recharge or
		// bill", and row 1, 90001, opens its records directly.
		backend.Backend.addCard(m, "90001", "储值卡", false, "1", "0.9");
		backend.Backend.addCard(m, "90002", "线上卡", true, null, "1");
		backend.Backend.addCard(m, "90003", "旧卡", false, "1", "1");
		backend.Backend.cancelCard(m, "90003");
		// Twelve balance changes on 90001, from 10 up to 120, give twelve records: a first page of
		// 10 and a load-more of 2. The card must show 120.
		for (int i = 1; i <= 12; i++) backend.Backend.setBalance(m, "90001", i * 10);
		// The expiry text sorts on the wrong side of today's, so the marker comes out right only
		// when the dates are compared as dates.
		int overdue = expireIn(m, "90001", misSorted());
		final Activity cards = cards(3);
		assertTrue(text(cards), text(cards).contains("90001") && text(cards).contains("120") && !text(cards).contains("90003"));
		assertEquals(overdue, row(cards.findViewById(R.id.lv_entivitycard), 1).findViewById(R.id.fnt_card_overdata_layout).getVisibility());

		final Activity records = open(cards, 1, 0);
		assertTrue(records instanceof EntivityCardPayRecordActivity);
		final ListView r = records.findViewById(R.id.fnt_payrecord_listview);
		waitFor(() -> r.getAdapter() != null && r.getAdapter().getCount() == 10);
		((EntivityCardPayRecordActivity) records).onLoadMore(records.findViewById(R.id.refresh_view_search));
		waitFor(() -> r.getAdapter().getCount() == 12);
		assertTrue(text(records).contains("充值金额"));
		network(false); // a failed refresh lets the layout go back
		// With the network off, a pull of 600 starts a refresh that fails. The header returning to
		// its idle label shows the layout went back.
		pull(records.findViewById(R.id.refresh_view_search), 600);
		final TextView head = (TextView) ((ViewGroup) records.findViewById(R.id.refresh_view_search)).getChildAt(0);
		waitFor(() -> "下拉刷新".equals(head.getText().toString()));
		network(true);

		final Activity recharge = open(cards, 0, R.id.Recharge);
		assertTrue(recharge instanceof RechargeActivity);
		// The user enters 50 and picks the first of three ways to pay. No payment is finished, so
		// the screen closes with result code 100 and a toast that the balance is unchanged.
		type(recharge, R.id.recharge_money, "50");
		final ListView ways = recharge.findViewById(R.id.recharge_listview);
		waitFor(() -> ways.getAdapter() != null && ways.getAdapter().getCount() == 3);
		ways.performItemClick(row(ways, 0), 0, 0);
		waitFor(() -> recharge.isFinishing());
		assertEquals("支付未完成，余额未变", toast());
		assertEquals(100, shadowOf(recharge).getResultCode());
		giveBack(cards, recharge);
		waitFor(() -> ((ListView) cards.findViewById(R.id.lv_entivitycard)).getAdapter().getCount() == 3);
		// Card_Remain must still answer 0, since the abandoned payment changed nothing.
		assertEquals("0", call("LSS.asmx/Card_Remain", "mobile", m).get("Rst").getAsString());
		// Row 2 is the online card, and its recharge intent must carry type xianshangka.
		assertTrue(open(cards, 2, R.id.Recharge).getIntent().getStringExtra("type").equals("xianshangka"));
	}

	@Test
	public void resetTheWalletPayPassword() throws Exception {
		final String m = logIn();
		final Activity reset = Robolectric.buildActivity(VirtualCardFindPayPwdActivity.class).setup().get();
		TextView mobile = reset.findViewById(R.id.fnt_findpwd_username), captcha = reset.findViewById(R.id.fnt_findpwd_user_authcode);
		TextView pwd = reset.findViewById(R.id.fnt_findpwd_user_password), again = reset.findViewById(R.id.fnt_findpwd_user_confirm_password);
		// The checks fail in order, each with its toast: empty mobile, a short mobile, then (after
		// a captcha is sent) an empty captcha and mismatched passwords.
		reset.findViewById(R.id.fnt_find_auchcode_tv).performClick();
		assertEquals("手机号码不能为空", toast());
		mobile.setText("1390000");
		reset.findViewById(R.id.fnt_find_auchcode_tv).performClick();
		assertEquals("手机号码无效", toast());
		mobile.setText(m);
		reset.findViewById(R.id.fnt_find_auchcode_tv).performClick();
		// The captcha the backend recorded for this number is typed back in below.
		waitFor(() -> backend.Backend.lastCaptcha(m) != null);
		reset.findViewById(R.id.fnt_findpwd_button_findcode).performClick();
		assertEquals("验证码不能为空", toast());
		captcha.setText(backend.Backend.lastCaptcha(m));
		pwd.setText("246810");
		again.setText("246811");
		reset.findViewById(R.id.fnt_findpwd_button_findcode).performClick();
		assertEquals("请输入同样的密码", toast());
		again.setText("246810");
		reset.findViewById(R.id.fnt_findpwd_button_findcode).performClick();
		waitFor(() -> "钱包支付密码设置成功".equals(toast()));

		// The new password is then put to use. A 22.0 bill paid from a balance of 30 with the
		// first method brings up the keypad, and 246810 must complete it with result code 2003.
		String bill = OrderTest.toPay(m);
		backend.Backend.setBalance(m, null, 30);
		final Activity pay = PaymentTest.open(bill, "22.0");
		PaymentTest.pick(pay, 0);
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> OrderTest.find(pay.getWindow().getDecorView(), "5") != null);
		OrderTest.keys(pay, "246810");
		waitFor(() -> pay.isFinishing());
		assertEquals(2003, shadowOf(pay).getResultCode());
	}

	@Test
	public void wardrobePhoto() throws Exception {
		String m = logIn();
		// One shop order holds three clothes, the third with an empty colour.
		String bill = backend.Backend.addShopOrder(m, "1");
		backend.Backend.addCloth(bill, "衬衫", "蓝色", "");
		backend.Backend.addCloth(bill, "西裤", "黑色", "");
		backend.Backend.addCloth(bill, "西裤", "", ""); // no colour: the row shows 白色
		final Activity w = Robolectric.buildActivity(WardrobeActivity.class).setup().get();
		final ListView l = w.findViewById(R.id.lv_wardrobe);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		assertTrue(text(row(l, 2)).contains("白色"));
		// Rows 0 and 2 each get a photo. Option 1 of the photo dialog opens the gallery pick, the
		// picked image goes on to a crop screen, and the crop's 150×150 bitmap becomes the photo.
		for (int i : new int[] {0, 2}) {
			row(l, i).findViewById(R.id.fnt_yichu_image).performClick();
			tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
			Intent album = shadowOf(w).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, album.getAction());
			shadowOf(w).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
			Intent crop = shadowOf(w).getNextStartedActivity();
			Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			shadowOf(w).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		}
		// The photo is stored in the local database, keyed by category, name and colour.
		assertTrue(new ClothesDaoImpl(w).getWardrobe("上衣", "衬衫", "蓝色") != null);

		final Activity again = Robolectric.buildActivity(WardrobeActivity.class).setup().get();
		final ListView l2 = again.findViewById(R.id.lv_wardrobe);
		waitFor(() -> l2.getAdapter() != null && l2.getAdapter().getCount() == 3);
		ImageView shirt = row(l2, 0).findViewById(R.id.fnt_yichu_image), trousers = row(l2, 1).findViewById(R.id.fnt_yichu_image);
		assertNotEquals(R.drawable.phone, shadowOf(shirt.getDrawable()).getCreatedFromResId());
		// Rows 1 and 2 are both 西裤 but differ in colour, so row 2's photo must not reach row 1,
		// which keeps the default drawable.
		assertEquals(R.drawable.phone, shadowOf(trousers.getDrawable()).getCreatedFromResId());
		ImageView plain = row(l2, 2).findViewById(R.id.fnt_yichu_image);
		assertNotEquals(R.drawable.phone, shadowOf(plain.getDrawable()).getCreatedFromResId());

		network(false); // a failed load closes the loading HUD
		// With the network off, a new wardrobe screen's loading HUD must still close.
		Robolectric.buildActivity(WardrobeActivity.class).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myShops() throws Exception {
		String m = logIn();
		// An order at shop 2 makes it the only listed shop. Tapping it must open MenDianlActivity
		// with shop 2's ShopInfo.
		backend.Backend.addShopOrder(m, "2");
		final Activity shops = Robolectric.buildActivity(MyShopIdActivity.class).setup().get();
		final ListView l = shops.findViewById(R.id.content_lvListView);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		assertTrue(text(shops).contains("洁衣坊国贸店"));
		l.performItemClick(row(l, 0), 0, 0);
		Activity shop = follow();
		assertTrue(shop instanceof MenDianlActivity);
		assertEquals("2", ((com.fenvolor.washer.entity.ShopInfo) shop.getIntent().getSerializableExtra("mShopInfo")).getID());
	}
}
