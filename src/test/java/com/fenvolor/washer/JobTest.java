package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the backend stand-in, a logged-in customer, the main looper, the screens the app starts and
 * the results they give back, the text a screen, its HUD and its toasts show, taps and pulls.
 */
public abstract class JobTest {

	private static int port;

	@BeforeClass
	public static void startBackend() {
		port = backend.Backend.start(Integer.getInteger("http.proxyPort", 18080));
	}

	/** Takes the network down (the proxy setting points at a port nobody listens on) or brings it up; each test ends with it up. */
	protected static void network(boolean up) {
		System.setProperty("http.proxyPort", String.valueOf(up ? port : 1));
	}

	private final Map<Activity, Integer> screens = new LinkedHashMap<>();

	/**
	 * Decodes one picture on the main thread before the app's threads decode theirs, so that the native graphics set up
	 * their JNI here (several threads decoding their first picture at once aborted the JVM now and then); and keeps each
	 * screen the test opens with how far it got: created 1, started 2, resumed 3.
	 */
	@Before
	public void decodeAndTrackScreens() throws Exception {
		File png = File.createTempFile("first", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(png.getPath());
		png.delete();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) { screens.put(a, 1); }
			public void onActivityStarted(Activity a) { screens.put(a, 2); }
			public void onActivityResumed(Activity a) { screens.put(a, 3); }
			public void onActivityPaused(Activity a) { screens.put(a, 2); }
			public void onActivityStopped(Activity a) { screens.put(a, 1); }
			public void onActivitySaveInstanceState(Activity a, Bundle state) {}
			public void onActivityDestroyed(Activity a) { screens.remove(a); }
		});
	}

	/**
	 * Ends the test with nothing of its own still to arrive: once the stand-in has answered every request and the main
	 * looper has taken the answers and pictures in, each screen still open is paused, stopped (its timers with it) and
	 * destroyed and its window taken away; else a late arrival would lay out a view of this test in the next one's setup.
	 */
	@After
	public void endQuiet() throws Exception {
		network(true);
		waitFor(() -> backend.Backend.quietFor(500) && shadowOf(Looper.getMainLooper()).isIdle());
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		for (Map.Entry<Activity, Integer> e : new ArrayList<>(screens.entrySet())) {
			Activity a = e.getKey();
			if (e.getValue() > 2) in.callActivityOnPause(a);
			if (e.getValue() > 1) in.callActivityOnStop(a);
			in.callActivityOnDestroy(a);
			if (a.getWindow().getDecorView().isAttachedToWindow()) a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
		}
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

	private static int fresh = 0;

	/** The customer registered and logged in on the device, as LoginActivity leaves the prefs; the mobile. */
	protected static String logIn(String mobile) {
		backend.Backend.addCustomer(mobile, "123456");
		context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("username", mobile)
				.putString("password", "123456").putBoolean("islogin", true).commit();
		return mobile;
	}

	/** A new customer, on a mobile made from the clock, logged in. */
	protected static String logIn() {
		return logIn(String.format("1390%07d", (System.nanoTime() / 1000 + fresh++) % 10000000));
	}

	/** A form POST to the service as the app sends it (the proxy setting takes it to the stand-in); the answer's envelope, a success. */
	protected static JsonObject call(String method, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:6789/" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		String xml;
		try (InputStream in = c.getInputStream()) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		xml = xml.substring(xml.indexOf('>', xml.indexOf("<string")) + 1, xml.lastIndexOf("</string>"));
		JsonObject o = JsonParser.parseString(xml.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")).getAsJsonObject();
		assertEquals(o.toString(), "true", o.get("IsSuccess").getAsString());
		return o;
	}

	/** The screen the app started last, not taken yet; null if none. */
	protected static Intent peek() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Waits until the app starts a screen and takes it. */
	protected static Intent started() throws Exception {
		waitFor(() -> peek() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

	/** The text of the screen's TextView with that id. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the text into the screen's field with that id. */
	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The text of the dialog shown last (the SimpleHUD or one of the app's own), trimmed; "" if none. */
	protected static String hud() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? "" : text(d.getWindow().getDecorView()).trim();
	}

	/** The text of the latest toast, or null. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result the finished screen set back to the screen that started it, as Android would. */
	protected static void giveBack(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Taps the row (or cell) at that position. */
	protected static void tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/** A finger pulls the layout down (dy > 0) or up (dy < 0) and lets go, once the list is laid out and the last pull has settled. */
	protected static void pull(View layout, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 100 : 700;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++)
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}
}
