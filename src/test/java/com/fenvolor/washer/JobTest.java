package com.fenvolor.washer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the job tests share: the backend stand-in, the main looper, the screens the app starts, the text a screen shows. */
public abstract class JobTest {

	@BeforeClass
	public static void startBackend() {
		backend.Backend.start(Integer.getInteger("http.proxyPort", 18080));
	}

	/** The HUD is one static dialog: close it with the test that showed it, not in the next test's window. */
	@After
	public void closeHud() {
		info.qualetro.simplehud.SimpleHUD.dismiss();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (a list being refilled may throw meanwhile); fails after 15 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				if (condition.call()) return;
			} catch (IndexOutOfBoundsException e) {
				// not there yet
			}
			Thread.sleep(50);
		}
		assertTrue("condition not reached", condition.call());
	}

	/** Builds and shows the activity that the app started last, as Android would. */
	protected static Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no screen started", next != null);
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of every shown TextView under the view, one per line. */
	protected static String text(View view) {
		StringBuilder b = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView) b.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(text(((ViewGroup) view).getChildAt(i)));
		return b.toString();
	}

	protected static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}
}
