/*
 * Pays orders that OrderTest.toPay prepares for the logged-in user by driving the pay screen.
 * Afterwards each test checks both the screen's messages and the backend's balance, order, voucher
 * and card records. Balances, vouchers, cards and the pay password are seeded through
 * backend.Backend or a service call before the screen opens. pick and payWithVoucher are shared
 * steps that wait for a list to fill before clicking a row.
 */
package com.fenvolor.washer;

import static com.fenvolor.washer.OrderTest.find;
import static com.fenvolor.washer.OrderTest.keys;
import static com.fenvolor.washer.OrderTest.order;
import static com.fenvolor.washer.OrderTest.row;
import static com.fenvolor.washer.OrderTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.pay.ServerCardActivity;
import com.fenvolor.washer.pay.SetPayPwdActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.PaymentActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paying an order: the wallet with its pay password, a service card, external payment, a voucher. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends JobTest {

	/**
	 * Opens the pay screen directly with the bill under "num" and the price text under "Price",
	 * without the order detail; setup() takes it through create, start and resume.
	 */
	static Activity open(String bill, String price) {
		return Robolectric.buildActivity(PaymentActivity.class, with(PaymentActivity.class, "num", bill, "Price", price)).setup().get();
	}

	/** Picks the pay type shown in that row once the list has come. */
	static void pick(final Activity pay, int i) throws Exception {
		final ListView l = pay.findViewById(R.id.payment_listview);
		// The five pay-type rows arrive asynchronously, so clicking earlier could hit a missing
		// row; in these tests row 0 pays from the wallet, row 1 opens the service cards and row 2
		// pays externally.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 5);
		l.performItemClick(row(l, i), i, i);
	}

	@Test
	public void payFromTheWalletWithThePayPassword() throws Exception {
		String m = logIn();
		String bill = OrderTest.toPay(m);
		final Activity detail = Robolectric.buildActivity(IndentDetailActivity2.class, with(IndentDetailActivity2.class, "indent",
				new UserIdent(bill, "12", "", "4", "洁衣坊朝阳门店", "", "0", "", "1"), "type", "0")).setup().get();
		// The pay button is found by its text, so the test waits until the detail screen shows it.
		waitFor(() -> find(detail.getWindow().getDecorView(), "付款") != null);
		find(detail.getWindow().getDecorView(), "付款").performClick();
		final Activity pay = follow();
		assertTrue(text(pay), text(pay).contains("¥22.0"));
		pick(pay, 0);
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> "请先设置支付密码".equals(toast()));

		final Activity set = follow();
		assertTrue(set instanceof SetPayPwdActivity);
		keys(set, "123456");
		keys(set, "654321");
		// Two different entries (123456, then 654321) are refused; after tapping layout_input1,
		// typing 123456 matches the first entry, so submitting saves the password and finishes the
		// screen.
		assertEquals("您输入的两次密码不一致", hud());
		set.findViewById(R.id.layout_input1).performClick();
		keys(set, "123456");
		set.findViewById(R.id.setpaypwd_submit).performClick();
		waitFor(() -> set.isFinishing());

		pay.findViewById(R.id.payment_submit).performClick();
		// The password keypad is ready once a key labelled 5 is shown.
		waitFor(() -> find(pay.getWindow().getDecorView(), "5") != null);
		keys(pay, "111111");
		waitFor(() -> "支付密码错误".equals(hud()));
		pay.findViewById(R.id.payment_pwd_input).performClick();
		keys(pay, "123456");
		// The right password with an empty wallet is refused for lack of funds, and the order
		// state is still 4.
		waitFor(() -> hud().startsWith("余额不足"));
		assertEquals(4, order(bill).get("OrderState").getAsInt());

		// With 100 in the wallet the same password pays: 100 − 22 leaves the 78 checked below, and
		// the bill record lists a consumption of 22.
		backend.Backend.setBalance(m, null, 100);
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> find(pay.getWindow().getDecorView(), "5") != null);
		keys(pay, "123456");
		waitFor(() -> pay.isFinishing());
		// The pay screen finishes with result code 2003; that result is then handed to the detail
		// screen, which must come to show the order as paid (已付款).
		assertEquals(2003, shadowOf(pay).getResultCode());
		giveBack(detail, pay);
		waitFor(() -> text(detail).contains("已付款"));
		assertEquals("78", call("LSS.asmx/Card_Remain", "mobile", m).get("Rst").getAsString());
		final Activity records = MeTest.open(MeTest.cards(1), 0, R.id.bill);
		waitFor(() -> text(records).contains("消费金额\n：\n22"));
	}

	/** Picks the voucher in that row of the list that the voucher row opens, then pays with the pay password. */
	static void payWithVoucher(final Activity pay, int i) throws Exception {
		// The voucher list must hold exactly the two vouchers the test added; the chosen row's
		// result goes back to the pay screen before it submits.
		pay.findViewById(R.id.payment_voucher_layout).performClick();
		final Activity vouchers = follow();
		final ListView l = vouchers.findViewById(R.id.content_lvListView);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
		l.performItemClick(row(l, i), i, i);
		giveBack(pay, vouchers);
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> find(pay.getWindow().getDecorView(), "5") != null);
		keys(pay, "123456");
	}

	@Test
	public void payFromTheWalletWithAVoucher() throws Exception {
		String m = logIn();
		String bill = OrderTest.toPay(m);
		// Row 0 is refused because its voucher needs an order of at least 100 yuan; row 1 takes 10
		// yuan off.
		backend.Backend.addVoucher(m, "V20", 30);
		backend.Backend.addVoucher(m, "V10", 30);
		backend.Backend.setBalance(m, null, 100);
		call("LSS.asmx/Customer_SetPayPwd", "mobile", m, "payPwd", "123456");
		final Activity pay = open(bill, "22.0");
		pick(pay, 0);
		payWithVoucher(pay, 0);
		waitFor(() -> "订单满100元才能使用该券".equals(hud()));
		payWithVoucher(pay, 1);
		assertTrue(text(pay), text(pay).contains("代金券 10元"));
		waitFor(() -> pay.isFinishing());
		// 22 − 10 = 12 is taken from the balance of 100, leaving 88, and only the second voucher
		// is marked used.
		assertEquals("88", call("LSS.asmx/Card_Remain", "mobile", m).get("Rst").getAsString());
		JsonArray v = call("LOS.asmx/Voucher_Get", "mobile", m).getAsJsonArray("Rst");
		assertEquals("false", v.get(0).getAsJsonObject().get("IsUsed").getAsString());
		assertEquals("true", v.get(1).getAsJsonObject().get("IsUsed").getAsString());
	}

	@Test
	public void payWithAServiceCardOrExternally() throws Exception {
		String m = logIn();
		String bill = OrderTest.toPay(m);
		// 金卡 carries 0.8 and later a balance of 50; 银卡 is the one refused below for this shop.
		backend.Backend.addCard(m, "80001", "金卡", true, "1", "0.8");
		backend.Backend.addCard(m, "80002", "银卡", true, "2", "1");
		backend.Backend.setBalance(m, "80001", 50);
		int overdue = MeTest.expireIn(m, "80001", MeTest.misSorted());
		final Activity pay = open(bill, "22.0");
		pick(pay, 2);
		pay.findViewById(R.id.payment_submit).performClick();
		// External payment does not complete here, so the pay screen stays open and the order has
		// no pay record.
		waitFor(() -> "支付未完成".equals(toast()));
		assertTrue(pay.isFinishing() == false && order(bill).getAsJsonArray("PayRecords").size() == 0);

		pick(pay, 1);
		final Activity cards = follow();
		assertTrue(cards instanceof ServerCardActivity);
		final ListView l = cards.findViewById(R.id.lv_entivitycard);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
		assertEquals(overdue, row(l, 0).findViewById(R.id.fnt_card_overdata_layout).getVisibility());
		l.performItemClick(row(l, 1), 1, 1);
		assertEquals("该卡不能再本店使用~~", toast());
		l.performItemClick(row(l, 0), 0, 0);
		giveBack(pay, cards);
		waitFor(() -> text(pay).contains("8折优惠"));
		pay.findViewById(R.id.payment_submit).performClick();
		waitFor(() -> pay.isFinishing());
		assertEquals(2003, shadowOf(pay).getResultCode());
		// The 0.8 card turns 22 into 17.6 (8折优惠), and 50 − 17.6 leaves the 32.4 shown on the card
		// page.
		assertEquals("17.6", order(bill).getAsJsonArray("PayRecords").get(0).getAsJsonObject().get("Money").getAsString());
		final Activity records = MeTest.open(MeTest.cards(3), 1, R.id.bill);
		waitFor(() -> text(records).contains("消费金额\n：\n17.6"));
		assertTrue(text(MeTest.cards(3)).contains("32.4"));
	}
}
