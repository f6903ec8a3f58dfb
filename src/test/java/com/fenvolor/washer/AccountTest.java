/*
 * Robolectric tests that drive the account screens through real clicks: registering with a
 * captcha, logging in past the first-run guide, resetting a password, logging out, editing the
 * profile and changing the avatar. They rely on JobTest helpers such as follow, type, waitFor,
 * toast, hud, network and giveBack. They also rely on backend.Backend, which holds customers and
 * the captchas it sends so a test can read them back. Started screens are followed into new
 * activities and their results handed back, so each test walks the path a user would.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvolor.washer.utlis.GuideView;
import com.fenvolor.washer.utlis.StoreData;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.My_Resume;
import com.fenvolor.washer.view.XieYiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Register, log in, reset the password, log out, and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends JobTest {

	@Test
	public void register() throws Exception {
		// setup() takes the screen through create, start and resume, so its click listeners are in
		// place before the first click.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.fnt_login_but_register).performClick();
		Activity reg = follow();
		reg.findViewById(R.id.bak_layout).performClick();
		assertTrue(reg.isFinishing());
		// Finishing the register screen must start nothing new. A null next activity shows that
		// back only returns to the login screen.
		assertNull("back shows the login screen below", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		login.findViewById(R.id.fnt_login_but_register).performClick();
		reg = follow();
		reg.findViewById(R.id.fnt_huoqu_yanzhengma).performClick();
		// Checks run in order: an empty number first, then a too-short one. Both are reported by
		// toast, before any captcha request is sent.
		assertEquals("请输入手机号码", toast());
		type(reg, R.id.fnt_register_username, "1390000");
		reg.findViewById(R.id.fnt_huoqu_yanzhengma).performClick();
		assertEquals("手机号码无效", toast());
		final String mobile = "13900000102";
		type(reg, R.id.fnt_register_username, mobile);
		reg.findViewById(R.id.fnt_huoqu_yanzhengma).performClick();
		// The captcha is sent asynchronously, so waiting on lastCaptcha proves the server really
		// issued one for this number.
		waitFor(() -> backend.Backend.lastCaptcha(mobile) != null);
		String code = backend.Backend.lastCaptcha(mobile);

		reg.findViewById(R.id.fnt_register_userxieyi).performClick();
		final Activity agreement = follow();
		assertTrue(agreement instanceof XieYiActivity);
		waitFor(() -> text(agreement).contains("用户使用本应用下单"));

		// Types a code sure to differ from the real one: 000000, or 111111 when the real code
		// happens to be 000000.
		type(reg, R.id.fnt_register_user_authcode, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.register_password, "secret1");
		type(reg, R.id.register_confirm_password, "secret1");
		((CheckBox) reg.findViewById(R.id.fnt_user_checkBox1)).setChecked(true);
		reg.findViewById(R.id.fnt_register_button_register).performClick();
		waitFor(() -> "验证码错误".equals(hud()));
		type(reg, R.id.fnt_register_user_authcode, code);
		type(reg, R.id.fnt_register_username, "13900000103"); // changed after the code was sent to the first number
		// The current dialog is captured so the wait below can tell a new refusal from the first
		// one, even though both show the same message.
		final Dialog refused = ShadowDialog.getLatestDialog();
		reg.findViewById(R.id.fnt_register_button_register).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != refused && "验证码错误".equals(hud()));
		type(reg, R.id.fnt_register_username, mobile);
		network(false); // a registration that can't reach the service closes its HUD and says so
		reg.findViewById(R.id.fnt_register_button_register).performClick();
		// Both a toast and a closed dialog are required, so a loading HUD left open fails the
		// test.
		waitFor(() -> ShadowToast.showedToast("网络连接失败") && !ShadowDialog.getLatestDialog().isShowing());
		network(true);
		reg.findViewById(R.id.fnt_register_button_register).performClick();
		waitFor(reg::isFinishing);
		// Once the result is handed back, the login screen must show the new number and password
		// without typing.
		giveBack(login, reg);
		assertEquals(mobile, text(login, R.id.fnt_login_username));
		assertEquals("secret1", text(login, R.id.fnt_login_password_edit));
	}

	@Test
	public void login() throws Exception {
		backend.Backend.addCustomer("13800000101", "secret1");
		new StoreData().markOpenApp(context(), "1.0"); // the app's first run, as its launcher marks it
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio2).performClick();
		main.findViewById(R.id.fnt_me_layout_img).performClick();
		final Activity login = follow();
		assertTrue(login instanceof LoginActivity);
		// guideOf only finds the overlay as a direct child of the decor view, and one click on it
		// must remove it.
		GuideView guide = guideOf(login);
		assertNotNull("the first-run overlay shows", guide);
		guide.performClick();
		assertNull(guideOf(login));
		new StoreData().markOpenApp(context(), "1.0"); // later runs: no overlay

		login.findViewById(R.id.fnt_but_login_submit).performClick();
		assertEquals("亲……手机号码不能为空", toast());
		type(login, R.id.fnt_login_username, "13800000101");
		type(login, R.id.fnt_login_password_edit, "wrong12");
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		// The wrong password goes to the server, so the toast can only be awaited, not checked at
		// once.
		waitFor(() -> "密码错误".equals(toast()));
		type(login, R.id.fnt_login_password_edit, "secret1");
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		waitFor(login::isFinishing);
		// Result code 20 is what the opener receives after a login. The credentials and the
		// islogin flag must be in the userinfo preferences that PaymentActivity also reads.
		assertEquals(20, shadowOf(login).getResultCode());
		assertEquals("您已经登录成功！", toast());
		SharedPreferences prefs = context().getSharedPreferences("userinfo", 0);
		assertEquals("13800000101", prefs.getString("username", null));
		assertEquals("secret1", prefs.getString("password", null));
		assertTrue(prefs.getBoolean("islogin", false));
	}

	@Test
	public void resetPassword() throws Exception {
		final String mobile = "13800000103";
		backend.Backend.addCustomer(mobile, "oldpass1");
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tV_xunzhaomima).performClick();
		Activity find = follow();
		type(find, R.id.fnt_find_username, mobile);
		find.findViewById(R.id.fnt_findpwd_auchcode).performClick();
		waitFor(() -> backend.Backend.lastCaptcha(mobile) != null);
		// The code sent to this number is read straight from the backend, so no wrong-code path is
		// taken here.
		type(find, R.id.fnt_find_user_authcode, backend.Backend.lastCaptcha(mobile));
		type(find, R.id.fnt_find_user_password, "newpass1");
		type(find, R.id.fnt_find_user_confirm_password, "newpass1");
		find.findViewById(R.id.fnt_find_button_findcode).performClick();
		waitFor(find::isFinishing);
		giveBack(login, find);
		assertEquals(mobile, text(login, R.id.fnt_login_username));
		// No password is typed here, so the stored newpass1 after login shows that the reset
		// screen handed the new password back as well.
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		waitFor(login::isFinishing);
		assertEquals("newpass1", context().getSharedPreferences("userinfo", 0).getString("password", null));
	}

	@Test
	public void logout() throws Exception {
		// logIn stores a logged-in customer before MainActivity is built, so the me tab shows the
		// number on its first display.
		final String mobile = logIn("13800000104");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final Activity main = controller.get();
		main.findViewById(R.id.radio2).performClick();
		assertEquals(mobile, text(main, R.id.fnt_me_layout_text_number));
		main.findViewById(R.id.radio3).performClick();
		main.findViewById(R.id.fnt_setting_layout_tuichu_item).performClick();
		// Logout clears the stored username at once, before the login screen is even followed.
		assertNull(context().getSharedPreferences("userinfo", 0).getString("username", null));
		assertTrue(follow() instanceof LoginActivity);
		controller.pause().stop().restart().resume(); // the user leaves the login screen
		// On resume after logout, the main screen must blank the number and show 0 points.
		assertEquals("", text(main, R.id.fnt_me_layout_text_number));
		assertEquals("0", text(main, R.id.re_me_layout_jifen));
	}

	@Test
	public void profile() throws Exception {
		final String mobile = logIn("13800000105");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio2).performClick();
		main.findViewById(R.id.fnt_me_layout_img).performClick();
		final Activity resume = follow();
		// The profile loads from the server, so the number is awaited before the unset name is
		// checked.
		waitFor(() -> mobile.equals(text(resume, R.id.Resume_Mobile)));
		assertEquals("未设置", text(resume, R.id.Resume_Name));

		resume.findViewById(R.id.Resume_Name_layout).performClick();
		Activity edit = follow();
		assertEquals("更改名字", text(edit, R.id.Rusume_title));
		// Typing and then clearing gives the field an empty value through a real text change
		// before submit is tried.
		type(edit, R.id.Rusume_content, "x");
		type(edit, R.id.Rusume_content, "");
		edit.findViewById(R.id.Rusume_submit).performClick();
		assertEquals("内容不能为空", toast());
		type(edit, R.id.Rusume_content, "张三");
		edit.findViewById(R.id.Rusume_submit).performClick();
		giveBack(resume, edit);
		waitFor(() -> "张三".equals(text(resume, R.id.Resume_Name)));

		resume.findViewById(R.id.Resume_Sex_Layout).performClick();
		// Choosing the male option in the sex dialog saves it, and the reopened screen checks it
		// at the end.
		ShadowDialog.getLatestDialog().findViewById(R.id.Man).performClick();

		resume.findViewById(R.id.Resume_Region_Layout).performClick();
		final Activity cities = follow();
		waitFor(() -> "北京市".equals(text(cities, R.id.fnt_Loation_Name)));
		assertEquals("未设置", text(cities, R.id.fnt_Hava_Name));
		ListView list = cities.findViewById(R.id.fnt_City_Name);
		// Tapping row 3 picks the city that the reopened profile must later show as 上海市.
		tap(list, 3);
		giveBack(resume, cities);
		waitFor(() -> backend.Backend.quietFor(500)); // the region is stored before the screen is opened again

		// A fresh profile screen proves that the name, sex and region were stored on the server,
		// not only shown.
		final Activity again = Robolectric.buildActivity(My_Resume.class).setup().get();
		waitFor(() -> "上海市".equals(text(again, R.id.Resume_Region)));
		assertEquals("张三", text(again, R.id.Resume_Name));
		assertEquals("男", text(again, R.id.Resume_Sex));
	}

	@Test
	public void avatar() throws Exception {
		logIn("13800000106");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = controller.get();
		main.findViewById(R.id.radio2).performClick();
		main.findViewById(R.id.fnt_me_layout_img).performClick();
		Activity resume = follow();
		resume.findViewById(R.id.Resume_Touxiang).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 相册
		Intent pick = shadowOf(resume).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a gallery image makes the screen start a crop request. The bitmap in the crop
		// result's data extra then becomes the avatar.
		shadowOf(resume).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(resume).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// A solid colour lets the later pixel check tell the uploaded picture from the default
		// head image.
		picture.eraseColor(0xFF3366CC);
		shadowOf(resume).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> "头像更换成功".equals(toast()));

		controller.pause().stop().restart().resume(); // back on the me tab, which rounds the picture
		assertEquals(150, picture(main, R.id.fnt_me_layout_img_touxiang).getWidth());

		deleteAll(context().getCacheDir()); // another phone: the avatar comes from the server
		final Activity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both a non-null bitmap and its width are awaited, because the download finishes after
		// setup.
		waitFor(() -> picture(main2, R.id.fnt_me_layout_img_touxiang) != null && picture(main2, R.id.fnt_me_layout_img_touxiang).getWidth() == 150);
		deleteAll(context().getCacheDir());
		final Activity resume2 = Robolectric.buildActivity(My_Resume.class).setup().get();
		waitFor(() -> picture(resume2, R.id.Resume_Touxiang) != null && picture(resume2, R.id.Resume_Touxiang).getWidth() == 150);
		// The centre pixel, at 75,75 of the 150-pixel picture, must keep the colour uploaded
		// earlier.
		assertEquals(0xFF3366CC, picture(resume2, R.id.Resume_Touxiang).getPixel(75, 75));

		// the first customer logs out and another, without an avatar, logs in on this phone
		main.findViewById(R.id.radio3).performClick();
		main.findViewById(R.id.fnt_setting_layout_tuichu_item).performClick();
		final Activity login = follow();
		backend.Backend.addCustomer("13800000107", "123456");
		type(login, R.id.fnt_login_username, "13800000107");
		type(login, R.id.fnt_login_password_edit, "123456");
		login.findViewById(R.id.fnt_but_login_submit).performClick();
		waitFor(login::isFinishing);
		controller.pause().stop().restart().resume();
		// getCreatedFromResId shows the image fell back to the loginhead drawable, so the first
		// customer's avatar is not reused for the second.
		waitFor(() -> shadowOf(((ImageView) main.findViewById(R.id.fnt_me_layout_img_touxiang)).getDrawable()).getCreatedFromResId() == R.drawable.loginhead);
		final Activity resume3 = Robolectric.buildActivity(My_Resume.class).setup().get();
		waitFor(() -> shadowOf(((ImageView) resume3.findViewById(R.id.Resume_Touxiang)).getDrawable()).getCreatedFromResId() == R.drawable.loginhead);
	}

	// ---- helpers

	static GuideView guideOf(Activity a) {
		// Overlays sit directly under the decor view, so only that level is searched and nested
		// views are never reached.
		android.view.ViewGroup decor = (android.view.ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
		return null;
	}

	/** The picture an ImageView shows, or null. */
	static Bitmap picture(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Anything but a BitmapDrawable, including no drawable at all, gives null.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	static void deleteAll(File f) {
		File[] children = f.listFiles();
		// Children are deleted first so each directory is empty when its own delete runs.
		// listFiles returns null for a plain file, which ends the recursion.
		if (children != null) for (File c : children) deleteAll(c);
		f.delete();
	}
}
