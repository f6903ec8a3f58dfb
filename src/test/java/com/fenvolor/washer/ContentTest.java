/*
 * Robolectric tests of the more tab's content screens, driven through clicks: article lists with
 * paging, pull to refresh and search, comments on articles, feedback, contact details, the
 * agreement, the franchise pages and the about link. Articles and texts are seeded through
 * backend.Backend before a screen opens. Each test waits with waitFor for replies that arrive
 * after setup. The helpers at the end open a more-tab row, read list rows as text and compare a
 * franchise picture by its centre colour.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolor.washer.view.BaoDianActivity;
import com.fenvolor.washer.view.BaodianPingLunActivity;
import com.fenvolor.washer.view.ContentSearchActivity;
import com.fenvolor.washer.view.FeedBackActivity;
import com.fenvolor.washer.view.GetCommentContentActivity;
import com.fenvolor.washer.view.LianxiUsActivity;
import com.fenvolor.washer.view.RinseSofaActivity;
import com.fenvolor.washer.view.XieYiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The more tab's content: article lists and search, articles with comments, feedback, contact us, agreements, franchise, about. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends JobTest {

	@Test
	public void articleLists() throws Exception {
		// Eight more help articles are added to those the backend already holds. The first page
		// therefore fills at 10, and the added ones appear only after loading more.
		for (int i = 1; i <= 8; i++) backend.Backend.addArticle("1", "帮助文章" + i, "<p>第" + i + "篇</p>");
		final Activity list = fromMoreTab("帮助中心");
		assertTrue(list instanceof BaoDianActivity);
		final ListView rows = list.findViewById(R.id.fnt_baodian_listview);
		waitFor(() -> rows(rows).size() == 10);
		assertEquals("帮助中心", text(list, R.id.title_wb_baodian));
		assertTrue(rows(rows).contains("如何添加常用地址"));

		// Scrolling to the last row before pulling up lets the layout load the next page. Pulling
		// down from the top reloads just the first 10.
		rows.setSelection(9);
		pull(list.findViewById(R.id.refresh_view_search), -600);
		waitFor(() -> rows(rows).size() > 10 && rows(rows).contains("帮助文章8"));
		rows.setSelection(0);
		pull(list.findViewById(R.id.refresh_view_search), 600);
		waitFor(() -> rows(rows).size() == 10);
		network(false); // a failed refresh lets the layout go back
		pull(list.findViewById(R.id.refresh_view_search), 600);
		// The refresh layout's first child is its header text. It must return to the pull-down
		// prompt once the failed refresh lets go.
		final TextView head = (TextView) ((ViewGroup) list.findViewById(R.id.refresh_view_search)).getChildAt(0);
		waitFor(() -> "下拉刷新".equals(head.getText().toString()));
		network(true);

		list.findViewById(R.id.fnt_baodian_layout).performClick();
		final Activity search = follow();
		assertTrue(search instanceof ContentSearchActivity);
		type(search, R.id.content_search_edit, "如何");
		search.findViewById(R.id.content_search_but).performClick();
		final ListView found = search.findViewById(R.id.content_search_listview);
		waitFor(() -> found.getAdapter() != null);
		assertEquals("[如何添加常用地址, 如何领取优惠券]", rows(found).toString()); // not the tips' 牛仔裤如何防褪色
		tap(found, 1);
		final Activity article = follow();
		assertTrue(article instanceof BaodianPingLunActivity);
		assertEquals("如何领取优惠券", text(article, R.id.artical_pinglun_title));
	}

	@Test
	public void article() throws Exception {
		logIn("13800000201");
		backend.Backend.addArticle("2", "熨烫衬衫的顺序", "<p>先领后袖再前后身。</p><img src=\"http://203.0.113.10:6789/img/tip_iron.png\" width=\"300\" />");
		Intent open = new Intent(context(), BaoDianActivity.class).putExtra("title", "洗衣宝典").putExtra("articleType", "2");
		Activity list = Robolectric.buildActivity(BaoDianActivity.class, open).setup().get();
		final ListView rows = list.findViewById(R.id.fnt_baodian_listview);
		waitFor(() -> rows(rows).contains("熨烫衬衫的顺序"));
		// Clicking by the title's index avoids depending on where the new article sorts among the
		// others.
		rows.performItemClick(null, rows(rows).indexOf("熨烫衬衫的顺序"), 0);
		final Activity article = follow();
		TextView content = article.findViewById(R.id.artical_pinglun_content);
		// The image is shown as an ImageSpan on a U+FFFC placeholder character, which is stripped
		// so only the paragraph text is compared.
		assertEquals("先领后袖再前后身。", content.getText().toString().replace("\uFFFC", "").trim());
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);

		article.findViewById(R.id.artical_pinglun_sure).performClick();
		assertEquals("请填写评论内容!", hud());
		final ListView comments = article.findViewById(R.id.pinglun_lv);
		// Sixteen comments exceed one page of 15. Each wait confirms the newest sits first before
		// the next one is sent.
		for (int i = 1; i <= 16; i++) {
			final String comment = "评论" + i;
			type(article, R.id.artical_pinglun, comment);
			article.findViewById(R.id.artical_pinglun_sure).performClick();
			waitFor(() -> comments.getAdapter() != null && !rows(comments).isEmpty() && rows(comments).get(0).contains(comment));
		}
		assertEquals(15, rows(comments).size()); // newest first, 15 a page
		assertEquals(View.VISIBLE, article.findViewById(R.id.more_pinglun).getVisibility());
		article.findViewById(R.id.more_pinglun).performClick();
		waitFor(() -> rows(comments).size() == 16);
		// After loading more, the oldest comment sits last, at index 15.
		assertTrue(rows(comments).get(15).contains("评论1"));
	}

	@Test
	public void recommendedArticle() throws Exception {
		logIn("13800000202");
		String id = backend.Backend.addArticle("3", "秋季洗护节", "<p>活动期间羊毛大衣九折。</p>");
		// The id returned by addArticle is passed in so the screen loads exactly this article from
		// the server.
		Intent open = new Intent(context(), GetCommentContentActivity.class).putExtra("articleID", id).putExtra("img", "");
		final Activity article = Robolectric.buildActivity(GetCommentContentActivity.class, open).setup().get();
		waitFor(() -> "秋季洗护节".equals(text(article, R.id.content_title)));
		assertEquals("活动期间羊毛大衣九折。", text(article, R.id.content_content).trim());

		article.findViewById(R.id.comment_pinglun_sure).performClick();
		assertEquals("亲...您还没有评论", hud());
		final ListView comments = article.findViewById(R.id.comment_pinglun_lv);
		for (final String comment : new String[] {"第一条", "第二条"}) {
			type(article, R.id.comment_pinglun_ed, comment);
			article.findViewById(R.id.comment_pinglun_sure).performClick();
			waitFor(() -> comments.getAdapter() != null && rows(comments).toString().contains(comment));
		}
		assertEquals(2, rows(comments).size()); // each comment once

		network(false); // a failed comment load closes its loading HUD
		// A second screen opened offline must still close its loading dialog.
		Robolectric.buildActivity(GetCommentContentActivity.class, open).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedback() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio3).performClick();
		clickRow(main, "意见反馈");
		// The captured intent is reused to build the feedback screen twice, first logged out and
		// then logged in.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final Activity loggedOut = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
		final Spinner types = loggedOut.findViewById(R.id.spinner_type);
		waitFor(() -> types.getAdapter() != null);
		loggedOut.findViewById(R.id.fnt_liuyan_but).performClick();
		assertEquals("请填写宝贵意见！", hud());
		type(loggedOut, R.id.fnt_liuyan_textview, "希望增加夜间取衣");
		loggedOut.findViewById(R.id.fnt_liuyan_but).performClick();
		// A logged-out user can fill in the form but is stopped with a login prompt instead of a
		// submit.
		assertEquals("请您登录之后再反馈您的宝贵意见!", hud());

		String mobile = logIn("13800000203");
		final Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
		final Spinner spinner = feedback.findViewById(R.id.spinner_type);
		waitFor(() -> spinner.getAdapter() != null);
		// The spinner holds four types, and the stored feedback below shows that position 1 is
		// sent as FeedbackTypeId 2.
		assertEquals(4, spinner.getAdapter().getCount());
		assertEquals("服务投诉", spinner.getAdapter().getItem(1));
		spinner.setSelection(1);
		type(feedback, R.id.fnt_liuyan_textview, "希望增加夜间取衣");
		feedback.findViewById(R.id.fnt_liuyan_but).performClick();
		waitFor(() -> "提交成功".equals(hud()));
		String kept = backend.Backend.feedback(mobile);
		assertTrue(kept, kept.contains("\"FeedbackTypeId\":\"2\"") && kept.contains("希望增加夜间取衣"));
	}

	@Test
	public void contactUs() throws Exception {
		final Activity us = fromMoreTab("联系我们");
		assertTrue(us instanceof LianxiUsActivity);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a phone: a link no app takes throws
		us.findViewById(R.id.fnt_lianxi_wangzhi).performClick(); // before the page has loaded: no address to open
		assertEquals(null, shadowOf(us).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		waitFor(() -> "400-000-0000".equals(text(us, R.id.fnt_lianxi_phone)));
		assertEquals("暂无", text(us, R.id.lianxi_QQ));
		assertEquals("010-65010000", text(us, R.id.lianxi_fax));
		assertEquals("service@example.com", text(us, R.id.lianxi_email));
		assertEquals("http://www.example.com", text(us, R.id.fnt_lianxi_wangzhi));
		assertEquals("北京市朝阳区朝阳门外大街18号", text(us, R.id.lianxi_address));
		us.findViewById(R.id.fnt_lianxi_phone).performClick();
		// The call must be confirmed in the dialog before the dial intent is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.fnt_updata_ok).performClick();
		Intent call = shadowOf(us).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// A browser is registered for the site's view intent, so the link click resolves as it
		// would on a phone.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
		us.findViewById(R.id.fnt_lianxi_wangzhi).performClick();
		assertEquals("http://www.example.com", shadowOf(us).getNextStartedActivity().getDataString());

		// the page that can't be loaded closes its HUD and says so
		network(false);
		Robolectric.buildActivity(LianxiUsActivity.class).setup();
		waitFor(() -> ShadowToast.showedToast("网络连接失败") && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void agreement() throws Exception {
		final Activity agreement = fromMoreTab("用户协议");
		assertTrue(agreement instanceof XieYiActivity);
		waitFor(() -> text(agreement, R.id.fnt_user_xieyi).contains("1. 用户使用本应用下单"));
		assertTrue(text(agreement, R.id.fnt_user_xieyi).startsWith("用户协议"));
	}

	@Test
	public void franchise() throws Exception {
		final Activity shops = fromMoreTab("加盟净衣坊");
		assertTrue(shops instanceof RinseSofaActivity);
		assertEquals("加盟净衣坊", text(shops, R.id.fnt_rinse_title));
		// Each franchise row loads its own picture, and sameCentre compares it with the backend's
		// image rather than a fixed colour.
		waitFor(() -> sameCentre(shops, "http://203.0.113.10:6789/img/join_shop.png"));
		final Activity partners = fromMoreTab("加盟洁悦阁");
		waitFor(() -> sameCentre(partners, "http://203.0.113.10:6789/img/join_partner.png"));

		// Agreement text without an image makes the screen report no content. The finally block
		// restores the seeded text so later tests still get the picture.
		backend.Backend.setText("UserJoinAgreement1", "<p>加盟合作：请来电咨询。</p>");
		try {
			fromMoreTab("加盟洁悦阁");
			waitFor(() -> "无内容".equals(toast()));
		} finally {
			backend.Backend.setText("UserJoinAgreement1", "<p>加盟合作：统一品牌、统一设备、统一培训。</p><img src=\"http://203.0.113.10:6789/img/join_partner.png\" width=\"600\" />");
		}
	}

	@Test
	public void about() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio3).performClick();
		clickRow(main, "关于净衣坊");
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.laundry.example", browser.getDataString());
	}

	// ---- helpers

	/** Opens the main screen's more tab, taps the row with that label and shows the screen it starts. */
	static Activity fromMoreTab(String label) {
		// A fresh MainActivity each time keeps state left by earlier screens out of the row
		// lookup.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio3).performClick();
		clickRow(main, label);
		return follow();
	}

	static void clickRow(Activity main, String label) {
		ListView list = main.findViewById(R.id.fnt_setting_listview);
		int i = rows(list).indexOf(label);
		// The label is the assert message, so a missing row names itself in the failure.
		assertTrue(label, i >= 0);
		tap(list, i);
	}

	/** The text of each row the list's adapter makes. */
	static List<String> rows(ListView list) {
		List<String> r = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Rows come from the adapter's getView rather than visible children, so off-screen rows
		// count too. A list without an adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) r.add(text(a.getView(i, null, list)).trim());
		return r;
	}

	/** Whether the franchise screen's picture has the centre colour of the picture at that address (shown as RGB 565). */
	static boolean sameCentre(Activity a, String url) throws Exception {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(R.id.fnt_join_user_xieyi_img)).getDrawable();
		// Anything but a bitmap means the picture has not loaded yet, so false lets waitFor keep
		// polling.
		if (!(d instanceof android.graphics.drawable.BitmapDrawable)) return false;
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		Bitmap expected;
		try (InputStream in = new URL(url).openStream()) {
			expected = BitmapFactory.decodeStream(in);
		}
		int s = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), e = expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
		// Only the blue, green and red bytes are compared, each within 8, because RGB 565 drops
		// their low bits. Alpha is skipped. For example, 0xCC kept in 5 bits shows as 0xC8, which
		// differs by 4 and still matches.
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((s >> shift & 255) - (e >> shift & 255)) > 8) return false;
		return true;
	}
}
