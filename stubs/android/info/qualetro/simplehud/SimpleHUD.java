// Stand-in for SimpleHUD (info.qualetro.simplehud): one HUD dialog at a time. A loading message stays until
// dismiss(); error, success and info messages show their icon and close themselves after about 2 s.
package info.qualetro.simplehud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SimpleHUD {

	private static final long MESSAGE_MS = 2000;

	private static SimpleHUDDialog dialog;
	private static Handler handler;

	private static final Runnable dismissLater = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, R.drawable.simplehud_spinner, true, cancelable);
	}

	public static void showErrorMessage(Context context, String msg) {
		show(context, msg, R.drawable.simplehud_error, false, true);
		handler().postDelayed(dismissLater, MESSAGE_MS);
	}

	public static void showSuccessMessage(Context context, String msg) {
		show(context, msg, R.drawable.simplehud_success, false, true);
		handler().postDelayed(dismissLater, MESSAGE_MS);
	}

	public static void showInfoMessage(Context context, String msg) {
		show(context, msg, R.drawable.simplehud_info, false, true);
		handler().postDelayed(dismissLater, MESSAGE_MS);
	}

	public static void dismiss() {
		handler().removeCallbacks(dismissLater);
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window went away with the activity that showed it
			}
		}
		dialog = null;
	}

	private static void show(Context context, String msg, int icon, boolean spin, boolean cancelable) {
		dismiss();
		dialog = new SimpleHUDDialog(context);
		dialog.setMessage(msg);
		dialog.setImage(icon, spin);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	private static Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
