/*
 * Resolves the launcher activity from the package manager instead of naming it, so it follows
 * whatever the manifest declares, then follows each started screen to the main one.
 */
package com.fenvolor.washer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: sends the manifest's launcher intent, lets the app run to the main screen, prints the text it
 * shows and writes target/start.png. Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTest {

	@Test
	public void start() throws Exception {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		ViewPager guide = screen.findViewById(R.id.vp);
		// A launcher screen that is already finishing skips the guide; otherwise the guide is
		// paged to page 2, where its enter button is clicked.
		if (!screen.isFinishing()) {
			guide.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			screen.findViewById(R.id.guidle_enter).performClick();
		}
		follow();
		// The first follow leaves the launcher screen; the test waits for the next start before
		// following it to the main screen.
		waitFor(() -> peek() != null);
		final Activity main = follow();
		waitFor(() -> text(main).contains("首页"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println(text(main));
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size and is drawn with the native graphics
		// the class asks for.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
