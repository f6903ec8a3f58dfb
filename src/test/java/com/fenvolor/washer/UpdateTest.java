/*
 * Tests the self-update against versions set on the backend. It covers the offer dialog with its
 * release notes, the download with its progress dialog, and the signature check that decides
 * between installing and deleting the file. It also covers the more tab's QR code and manual
 * check. apk() sets up the package manager so the download parses as this app with a chosen
 * signature, or as nothing, and the @After step puts the backend back on 1.1 for later tests.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvolor.washer.utlis.CommonProgressDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Version check and self-update, from the start and from the more tab's row. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends JobTest {

	static final String URL = "http://203.0.113.10:6789/apk/washer-1.2.apk";

	@After
	public void catalogueVersion() {
		backend.Backend.setVersion("1.1", "http://203.0.113.10:6789/apk/washer-1.1.apk", "1. 新增积分商城\n2. 优化下单流程\n3. 修复已知问题");
	}

	/** Where the download lands; the host's package parser reports it as this app, signed with the given key, or as nothing. */
	private static File apk(String key) {
		File file = new File(context().getCacheDir(), "washer-1.2.apk"); // no external storage is mounted here
		// The installed app gets signature 0a0b0c; an archive registered with the same key counts
		// as signed like the app, and with a null key no archive info is registered at all.
		Signature[] signed = {new Signature("0a0b0c")};
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures = signed;
		if (key != null) {
			PackageInfo archive = new PackageInfo();
			archive.packageName = context().getPackageName();
			archive.signatures = new Signature[] {new Signature(key)};
			shadowOf(context().getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
		}
		return file;
	}

	private static AlertDialog offered(String comment) throws Exception {
		// Only the latest alert dialog counts, and only while it shows and contains the notes, so
		// an older or closed dialog never passes.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(comment));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startOffersTheNewVersionAndInstallsTheDownload() throws Exception {
		backend.Backend.setVersion("1.2", URL, "修复了下单的问题");
		File file = apk("0a0b0c");
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog offer = offered("修复了下单的问题");
		// performClick returns true only when a click listener is set, so this also checks the OK
		// button is wired.
		assertTrue(offer.getWindow().getDecorView().findViewById(R.id.fnt_updata_ok).performClick());
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// The install is an ACTION_VIEW of the downloaded file with the package-archive MIME type;
		// the progress dialog reads 100% once it closes.
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(file), install.getData());
		assertTrue(file.length() > 0);
		waitFor(() -> !progress.isShowing());
		assertTrue(text(progress.getWindow().getDecorView()).contains("100%"));
	}

	@Test
	public void aDownloadNotSignedLikeTheAppIsDeletedNotInstalled() throws Exception {
		backend.Backend.setVersion("1.2", URL, "修复了下单的问题");
		final File file = apk(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		offered("修复了下单的问题").getWindow().getDecorView().findViewById(R.id.fnt_updata_ok).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(text(progress.getWindow().getDecorView()).contains("100%"));
		// A download that is not recognised as this app with its signature is deleted, and no
		// install is started.
		assertFalse(file.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void moreTabShowsTheDownloadCodeAndChecksForUpdates() throws Exception {
		backend.Backend.setVersion("1.2", URL, "修复了下单的问题");
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		offered("修复了下单的问题").dismiss();
		main.findViewById(R.id.radio3).performClick();
		final ImageView qr = main.findViewById(R.id.qc_code);
		waitFor(() -> qr.getDrawable() != null);
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The QR bitmap's pixels are decoded with ZXing, and the text must be the 1.2 download
		// URL.
		int[] px = new int[code.getWidth() * code.getHeight()];
		code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		assertEquals(URL, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText());

		// the row: a newer version offers the update; a download not signed like the app is deleted, one signed like it installs
		File file = apk(null);
		main.findViewById(R.id.fnt_more_clothes_jiancha_genxing).performClick();
		offered("修复了下单的问题").getWindow().getDecorView().findViewById(R.id.fnt_updata_ok).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertFalse(file.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Registering the app's key for the archive lets the next download pass and start the
		// installer.
		apk("0a0b0c");
		main.findViewById(R.id.fnt_more_clothes_jiancha_genxing).performClick();
		offered("修复了下单的问题").getWindow().getDecorView().findViewById(R.id.fnt_updata_ok).performClick();
		assertEquals("application/vnd.android.package-archive", started().getType());

		// a check that can't reach the service closes its HUD and says so
		network(false);
		main.findViewById(R.id.fnt_more_clothes_jiancha_genxing).performClick();
		waitFor(() -> ShadowToast.showedToast("网络连接失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		network(true);

		// none newer
		backend.Backend.setVersion("1.0", "http://203.0.113.10:6789/apk/washer-1.0.apk", "首个版本");
		// The answer is a dialog reading 您的版本是最新版本 instead of the update offer.
		main.findViewById(R.id.fnt_more_clothes_jiancha_genxing).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的版本是最新版本"));
	}
}
