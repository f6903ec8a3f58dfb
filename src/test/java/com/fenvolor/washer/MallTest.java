/*
 * Exercises the points mall end to end against backend.Backend. Tests seed a login and points,
 * open a screen directly with open() or follow one the app starts with next(), then poll with
 * waitFor until network answers show in the screen text, the HUD or a toast. click() clears the
 * HUD and recorded dialogs before each tap, so hud() reports only that tap's message. settle()
 * waits out requests sent on separate queues before a fresh screen reads their effect. Cart
 * contents added by addToCart live in the backend, which is why later steps can reopen the cart or
 * the shop and check totals.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenvolor.washer.clothesgroup.ClotingCategoriesActivity;
import com.fenvolor.washer.clothesgroup.CoatActivity;
import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.entity.Goods;
import com.fenvolor.washer.shop.AddGoodsAdress;
import com.fenvolor.washer.shop.BuyGoods;
import com.fenvolor.washer.shop.BuyGoodsActivity;
import com.fenvolor.washer.shop.GoodsRecord;
import com.fenvolor.washer.shop.SetGoodsAdress;
import com.fenvolor.washer.shop.ShopActivity;
import com.fenvolor.washer.shop.ShopCarActivity;
import com.fenvolor.washer.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import info.qualetro.simplehud.SimpleHUD;

/** The points mall (goods, cart, delivery, redemption, records) and a shop's clothing categories. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends JobTest {

	/** Waits until the app starts a screen of this type and shows it; screens started on the way are passed by. */
	private static <T extends Activity> T next(final Class<T> type) throws Exception {
		// A one-element array is used because the lambda may only capture effectively final
		// locals, yet it must hand the matched intent back out.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Each poll drains started intents in order and drops those of other types, such as a
			// login screen started on the way. The loop stops at the first match, so later intents
			// stay queued.
			while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
			return found[0] != null;
		});
		// The matched intent is passed on, so the new screen gets the same extras the app sent,
		// e.g. goodsID.
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	private static <T extends Activity> T open(Class<T> type) {
		// Uses an explicit intent with no extras, as if the screen were opened with nothing passed
		// to it.
		return Robolectric.buildActivity(type, new Intent(context(), type)).setup().get();
	}

	/** Taps the view with the HUD closed and forgotten: hud() then reads only what this tap shows. */
	private static void click(Activity a, int id) {
		SimpleHUD.dismiss();
		ShadowDialog.reset();
		a.findViewById(id).performClick();
	}

	private static void clickItem(GridView grid, String name) {
		// Matching is done against laid-out children, so only items already on screen can be
		// clicked. The child index is passed as the position, which equals the adapter position
		// only while the grid is at its top.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (text(grid.getChildAt(i)).contains(name)) {
				grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
				return;
			}
		// The failure message includes the whole grid text, to show what was there instead.
		throw new AssertionError("no item " + name + " in " + text(grid));
	}

	/** Gives the requests just sent (each screen sends on its own queue) time to reach the stand-in before the next one. */
	private static void settle() throws InterruptedException {
		// Real time is needed because the requests run on network threads outside the Robolectric
		// looper. The idle that follows delivers their answers on the main thread.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts goods in the cart as the user does, from the item's screen. */
	private static void addToCart(String goodsID, String count) throws Exception {
		final BuyGoodsActivity item = Robolectric.buildActivity(BuyGoodsActivity.class,
				new Intent(context(), BuyGoodsActivity.class).putExtra("goodsID", goodsID)).setup().get();
		// Waiting for the points text means the count is typed into a loaded screen; it is entered
		// as text, as the user would.
		waitFor(() -> text(item).contains("积分"));
		type(item, R.id.etGoodsNum, count);
		click(item, R.id.btDone);
		waitFor(() -> hud().contains("加入成功"));
	}

	@Test
	public void mallOpensFromMeAndMoreTabsWithBannerPointsAndGoods() throws Exception {
		logIn("13800001201");
		// 1200 points can be told apart from the 500-point goods price when both appear in the
		// shop text.
		Backend.setScore("13800001201", 1200);
		final MainActivity main = open(MainActivity.class);
		click(main, R.id.fnt_shop_go);
		final ShopActivity shop = next(ShopActivity.class);
		waitFor(() -> text(shop).contains("洗衣液2kg") && text(shop).contains("1200"));
		assertTrue(text(shop).contains("500积分"));
		// A BitmapDrawable, rather than one created from a resource, shows the goods picture was
		// downloaded and decoded.
		waitFor(() -> ((ImageView) shop.findViewById(R.id.shopingImage)).getDrawable() instanceof BitmapDrawable); // the goods' picture
		waitFor(() -> ((ViewPager) shop.findViewById(R.id.vp_shop)).getAdapter() != null);
		assertEquals(2, ((ViewPager) shop.findViewById(R.id.vp_shop)).getAdapter().getCount());

		ListView more = main.findViewById(R.id.fnt_setting_listview);
		// Row 0 of the more tab's list must also lead to ShopActivity, so both tabs reach the
		// mall.
		more.performItemClick(more.getChildAt(0), 0, 0);
		next(ShopActivity.class);
	}

	@Test
	public void mallPagesSwitchesToVirtualGoodsAndOpensItems() throws Exception {
		final ShopActivity shop = open(ShopActivity.class);
		final GridView real = shop.findViewById(R.id.gridView_shiti);
		// The first page brings ten goods. Scrolling the ScrollView to its content's full height
		// then loads the next page, which adds an eleventh.
		waitFor(() -> real.getAdapter() != null && real.getAdapter().getCount() == 10);
		ScrollView scroll = shop.findViewById(R.id.scroll_view_shop);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitFor(() -> real.getAdapter().getCount() == 11);
		// Item 10 being the new goods shows the next page is appended after the first rather than
		// replacing it.
		assertEquals("晾衣夹20只装", ((Goods) real.getAdapter().getItem(10)).getName());

		clickItem(real, "洗衣液2kg");
		BuyGoods physical = next(BuyGoods.class);
		assertTrue(text(physical).contains("洗衣液2kg\n500积分\n中性配方，不伤衣物"));

		// radio1 switches to the virtual goods grid. The physical grid must be hidden and none of
		// its goods may leak into the virtual one.
		click(shop, R.id.radio1);
		final GridView virtual = shop.findViewById(R.id.gridView_xuni);
		waitFor(() -> text(virtual).contains("10元洗衣券"));
		assertEquals(View.GONE, real.getVisibility());
		assertFalse(text(virtual).contains("洗衣液2kg"));
		clickItem(virtual, "8折洗衣券");
		// Virtual goods open BuyGoodsActivity, while physical ones open BuyGoods.
		final BuyGoodsActivity item = next(BuyGoodsActivity.class);
		waitFor(() -> text(item).contains("8折洗衣券\n800积分"));

		// logged out, "my records" asks for the login
		click(shop, R.id.myGoodsRecord);
		next(LoginActivity.class);
	}

	@Test
	public void addToCartFromBothItemScreens() throws Exception {
		logIn("13800001202");
		final ShopActivity shop = open(ShopActivity.class);
		final GridView real = shop.findViewById(R.id.gridView_shiti);
		waitFor(() -> text(real).contains("洗衣液2kg"));
		clickItem(real, "洗衣液2kg");
		BuyGoods physical = next(BuyGoods.class);
		// The detergent goes in with count 2 through BuyGoods, and goods 11 once through
		// BuyGoodsActivity, so both item screens feed the same cart.
		type(physical, R.id.etGoodsNum, "2");
		click(physical, R.id.btDone);
		waitFor(() -> hud().contains("加入成功"));
		addToCart("11", "1");

		click(physical, R.id.myCars);
		final ShopCarActivity cart = next(ShopCarActivity.class);
		waitFor(() -> text(cart).contains("10元洗衣券"));
		assertTrue(text(cart).contains("洗衣液2kg"));
		assertTrue(text(cart).contains("x2"));
		// 2000 is both entries together: 2 × 500 for the detergent plus 1000 for one 10-yuan
		// voucher.
		assertTrue(text(cart).contains("2000积分"));
	}

	@Test
	public void addToCartRefusesZeroAndAsksLoggedOutUsersToLogIn() throws Exception {
		final BuyGoodsActivity item = Robolectric.buildActivity(BuyGoodsActivity.class,
				new Intent(context(), BuyGoodsActivity.class).putExtra("goodsID", "12")).setup().get();
		waitFor(() -> text(item).contains("8折洗衣券"));
		// A count of 0 is refused by toast before any login check. A count of 1 passes and, with
		// nobody logged in, leads to the login screen.
		type(item, R.id.etGoodsNum, "0");
		click(item, R.id.btDone);
		assertEquals("数量至少为1", toast());
		type(item, R.id.etGoodsNum, "1");
		click(item, R.id.btDone);
		next(LoginActivity.class);
		// The cart button also demands a login when logged out.
		click(item, R.id.myCars);
		next(LoginActivity.class);
	}

	@Test
	public void cartEditsCountsAndDeletes() throws Exception {
		logIn("13800001203");
		// The three adds total 850 points. In edit mode, row 0 gains one, and row 1 is ticked and
		// removed by checkOut, which deletes in edit mode; the result is 750.
		addToCart("2", "1");
		addToCart("3", "2");
		addToCart("5", "1");
		final ShopCarActivity cart = open(ShopCarActivity.class);
		waitFor(() -> text(cart).contains("850积分"));

		click(cart, R.id.edit);
		final GridView rows = cart.findViewById(R.id.lvListView);
		// The idle lets the rows redraw with their edit controls before those controls are tapped.
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(0).findViewById(R.id.add_counts).performClick();
		((CheckBox) rows.getChildAt(1).findViewById(R.id.cbCheckBox)).performClick();
		click(cart, R.id.checkOut);
		shadowOf(Looper.getMainLooper()).idle();
		// Leaving edit mode sends the changes; settle() waits for them to reach the backend before
		// a new cart screen reloads.
		click(cart, R.id.edit);
		waitFor(() -> text(cart).contains("750积分"));
		settle();

		final ShopCarActivity again = open(ShopCarActivity.class);
		// "积分\n" appears only once rows have loaded, so the reopened cart is checked against what
		// the backend kept, not the first screen's local state.
		waitFor(() -> text(again).contains("积分\n"));
		String shown = text(again);
		assertTrue(shown, shown.contains("防滑衣架10只装") && shown.contains("衣领净500ml"));
		assertFalse(shown, shown.contains("衣物收纳袋"));
		assertTrue(shown, shown.contains("750积分"));
	}

	@Test
	public void cartTapsBeforeTheCartHasComeDoNothing() throws Exception {
		logIn("13800001206");
		addToCart("2", "1");
		final ShopCarActivity cart;
		synchronized (Backend.class) { // the stand-in answers nothing meanwhile: the cart has not come
			cart = open(ShopCarActivity.class);
			// These taps come while the cart list is still empty. The test passes only if they
			// throw nothing and the cart still fills in once the synchronized block ends.
			click(cart, R.id.cb_all_CheckBox);
			click(cart, R.id.edit);
			click(cart, R.id.checkOut);
		}
		waitFor(() -> text(cart).contains("防滑衣架10只装"));
	}

	@Test
	public void checkoutTakesPointsRefusesShortfallAndLimitsAndKeepsRecords() throws Exception {
		logIn("13800001204");
		// Three 10-yuan vouchers at 1000 each make 3000 points, and checkout is refused because
		// that voucher is limited to two.
		addToCart("11", "3");
		final ShopCarActivity over = open(ShopCarActivity.class);
		waitFor(() -> text(over).contains("3000积分"));
		click(over, R.id.checkOut);
		assertEquals("10元洗衣券限购2件", hud());

		click(over, R.id.edit);
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) over.findViewById(R.id.lvListView)).getChildAt(0).findViewById(R.id.remove_counts).performClick();
		click(over, R.id.edit);
		waitFor(() -> text(over).contains("2000积分"));
		settle();
		click(over, R.id.checkOut);
		// No points were seeded for this user, so checkout is refused and the cart stays open.
		waitFor(() -> hud().contains("积分不足"));
		assertFalse(over.isFinishing());

		// 2500 covers the 2000 and leaves 500, which the shop header shows next. A successful
		// redemption finishes the cart screen.
		Backend.setScore("13800001204", 2500);
		click(over, R.id.checkOut);
		waitFor(() -> hud().contains("兑换成功"));
		assertTrue(over.isFinishing());

		final ShopActivity shop = open(ShopActivity.class);
		waitFor(() -> text(shop).contains("我的积分：\n500\n"));
		click(shop, R.id.myGoodsRecord);
		final GoodsRecord records = next(GoodsRecord.class);
		waitFor(() -> text(records).contains("10元洗衣券"));
		// The record shows the voucher's unit price and the count redeemed, 1000 and x2.
		assertTrue(text(records).contains("1000\nx2"));
	}

	@Test
	public void physicalGoodsNeedADeliveryAddressBeforeCheckout() throws Exception {
		logIn("13800001205");
		Backend.setScore("13800001205", 1000);
		// Goods 1 is physical at 500 points, so checkout goes to the delivery screen instead of
		// redeeming at once.
		addToCart("1", "1");
		final ShopCarActivity cart = open(ShopCarActivity.class);
		waitFor(() -> text(cart).contains("500积分"));
		click(cart, R.id.checkOut);
		final SetGoodsAdress delivery = next(SetGoodsAdress.class);
		click(delivery, R.id.checkOut__tuo);
		assertEquals("请添加收货信息", toast());

		click(delivery, R.id.add_ress);
		final AddGoodsAdress address = next(AddGoodsAdress.class);
		EditText name = address.findViewById(R.id.name), phone = address.findViewById(R.id.phone);
		// Validation runs in order: empty name first, then a phone with non-digits, then one of
		// the wrong length. Each failure shows in the HUD and keeps the screen open.
		click(address, R.id.sure_s);
		assertEquals("姓名不能为空", hud());
		name.setText("张三");
		phone.setText("1380000abcd");
		type(address, R.id.address, "北京市朝阳区建国路1号");
		click(address, R.id.sure_s);
		assertEquals("手机号码 必须是数字", hud());
		phone.setText("1380000");
		click(address, R.id.sure_s);
		assertEquals("手机号码无效", hud());
		phone.setText("13800001205");
		click(address, R.id.sure_s);
		waitFor(address::isFinishing);
		// Result code 2 carries the new address back. giveBack hands it to the delivery screen,
		// which must then list name, phone and address.
		assertEquals(2, shadowOf(address).getResultCode());
		giveBack(delivery, address);
		assertTrue(text(delivery).contains("姓名:张三\n手机:13800001205\n地址:北京市朝阳区建国路1号"));

		click(delivery, R.id.checkOut__tuo);
		waitFor(() -> hud().contains("兑换成功"));
		assertTrue(delivery.isFinishing());
		final ShopActivity shop = open(ShopActivity.class);
		// 1000 − 500 leaves 500 points after the redemption.
		waitFor(() -> text(shop).contains("我的积分：\n500\n"));
	}

	@Test
	public void clothesCategoriesOfAShopOpenThatShopsPrices() throws Exception {
		final ClotingCategoriesActivity categories = Robolectric.buildActivity(ClotingCategoriesActivity.class,
				new Intent(context(), ClotingCategoriesActivity.class).putExtra("shopID", "1")).setup().get();
		final GridView grid = categories.findViewById(R.id.fnt_clothes_category_gridview);
		waitFor(() -> text(grid).contains("上衣"));
		assertTrue(text(grid).contains("裤装"));
		// Loaded categories are also written to the local clothes database.
		assertTrue(new ClothesDaoImpl(context()).isExist("上衣"));

		clickItem(grid, "上衣");
		final CoatActivity coat = next(CoatActivity.class);
		waitFor(() -> text(coat).contains("衬衫"));
		// shop 1's prices, not shop 2's (15)
		assertTrue(text(coat), text(coat).contains("衬衫\n12\n"));
	}
}
