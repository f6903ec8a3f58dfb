/*
 * Drives the app from its launcher entry under Robolectric and checks which screen each step
 * starts. launch() resolves the package's launch intent and builds GuideActivity from it. next()
 * reads the pending start through peek() and compares class names. The first test swipes through
 * the guide's three pages and taps enter. The second launches twice, so the guide finishes at once
 * and hands over to the welcome screen. The third builds the main screen after a login and seeded
 * points, then works its tab links both ways; swipeLeft idles the main looper so page changes
 * actually settle.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenvolor.washer.view.GuideActivity;
import com.fenvolor.washer.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Launcher to the main screen: the first-run guide, the splash with its ad, the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends JobTest {

	private static Activity launch() {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The assertion pins the manifest's launcher entry to GuideActivity, so every test starts
		// from the screen a user would see.
		assertEquals(GuideActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
	}

	private static int dot(Activity a, int id) {
		// Reads which drawable resource the dot's background was created from, so the current
		// page's dot can be told from the others without comparing pixels.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** A finger drag of most of the page width to the left, as the user swipes to the next page; then the frames that settle it. */
	private static void swipeLeft(ViewPager vp) {
		vp.beginFakeDrag();
		// Dragging 60% of the width, e.g. 288 px on a 480 px pager, goes well past half a page, so
		// the pager moves on instead of snapping back.
		vp.fakeDragBy(-vp.getWidth() * 0.6f);
		vp.endFakeDrag();
		// Two rounds of one second of looper time, each followed by computeScroll, let the
		// scroller run out and apply its last offset. The final idle then runs whatever the settle
		// posted, such as the page-change callbacks that move the radio check.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			vp.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void next(Class<?> expected) {
		Intent next = peek();
		// The message tells a missing start apart from a start of the wrong screen.
		assertTrue("no screen started", next != null);
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstRunShowsTheGuideWithItsDotsAndItsLastPageEnters() throws Exception {
		Activity guide = launch();
		ViewPager vp = guide.findViewById(R.id.vp);
		// With three pages, two swipes reach the last one, index 2, which is the page where the
		// enter button is tapped.
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(R.drawable.guide_dot_white, dot(guide, R.id.radio0));
		assertEquals(R.drawable.guide_dot_black, dot(guide, R.id.radio1));

		swipeLeft(vp);
		swipeLeft(vp);
		assertEquals(2, vp.getCurrentItem());
		assertEquals(R.drawable.guide_dot_black, dot(guide, R.id.radio0));
		assertEquals(R.drawable.guide_dot_white, dot(guide, R.id.radio2));

		// Enter must finish the guide and start the welcome screen. follow() brings that screen
		// up, and after its delay it must start MainActivity.
		guide.findViewById(R.id.guidle_enter).performClick();
		assertTrue(guide.isFinishing());
		next(WelcomeActivity.class);
		follow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> peek() != null);
		next(MainActivity.class);
	}

	@Test
	public void laterRunShowsTheVersionAndTheAdThenTheMainScreen() throws Exception {
		launch();
		// The first launch is the first run. On the second, the guide must finish immediately and
		// start the welcome screen instead.
		Activity guide = launch();
		assertTrue(guide.isFinishing());
		next(WelcomeActivity.class);
		final Activity welcome = follow();
		assertEquals("version:1.0", text(welcome, R.id.fnt_welcome_version_info));
		final ImageView ad = welcome.findViewById(R.id.fnt_welcome_img);
		waitFor(() -> ad.getDrawable() != null);
		Drawable shown = ad.getDrawable();
		// the stand-in's ad picture, not the fallback drawable
		assertNotEquals(R.drawable.welcome, shadowOf(shown).getCreatedFromResId());
		assertTrue(shown.getIntrinsicWidth() > 0);
		// This is checked right after the ad appears: the welcome screen has to stay up for its
		// full delay before starting the main screen.
		assertTrue("main screen before 3 s", peek() == null);
		waitFor(() -> peek() != null);
		next(MainActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void mainScreenTabsSwitchByButtonsAndSwipesAndShowTheirContent() throws Exception {
		// A login plus 77 seeded points gives the me tab's points field a known value to wait for
		// below.
		logIn("13900000401");
		backend.Backend.setScore("13900000401", 77);
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager vp = main.findViewById(R.id.Viewpage_all);
		RadioGroup radios = main.findViewById(R.id.radiogroup_all);

		// home: the stand-in's three banner ads; orders: the (empty) order list; me: the points; more: the QR code
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.fnt_add_dot)).getChildCount() == 3);
		waitFor(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (text(d.getWindow().getDecorView()).contains("您还没有订单！赶快去下单吧！")) return true;
			return false;
		});
		waitFor(() -> text(main, R.id.re_me_layout_jifen).equals("77"));
		waitFor(() -> ((ImageView) main.findViewById(R.id.qc_code)).getDrawable() != null);
		// the tabs' requests all go through one queue: its four network threads, not four more for each request
		assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count() <= 4);

		// radio2 must move the pager to page 2 and radio0 back to 0. Swipes then test the other
		// direction, from pager to radios.
		main.findViewById(R.id.radio2).performClick();
		assertEquals(2, vp.getCurrentItem());
		main.findViewById(R.id.radio0).performClick();
		assertEquals(0, vp.getCurrentItem());
		swipeLeft(vp);
		assertEquals(1, vp.getCurrentItem());
		assertEquals(R.id.radio1, radios.getCheckedRadioButtonId());
		// Two more swipes from page 1 reach page 3, the last tab, which is read back through
		// radio3.
		swipeLeft(vp);
		swipeLeft(vp);
		assertEquals(R.id.radio3, radios.getCheckedRadioButtonId());

		// A single back press only shows the "press again to exit" toast and must leave the screen
		// running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertTrue(!main.isFinishing());
	}
}
