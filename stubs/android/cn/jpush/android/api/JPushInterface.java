// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface, 2.x API): the calls the app makes
// and the names of the push service's broadcasts. It sends nothing by itself: a push arrives as the push service's
// broadcast (ACTION_MESSAGE_RECEIVED with the EXTRA_ values), which a run or test sends.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	/** Starts the push client; there is no push connection to open here. */
	public static void init(Context context) {
	}

	private static String alias;

	/** The alias the push service addresses this device's pushes to (what the last setAlias gave it), or null. */
	public static String alias() {
		return alias;
	}

	/** Sets the alias pushes are addressed to and reports the result (0 = success) to the callback on the main thread. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		// Always reports success on the next main-looper turn without asking any server, whereas
		// the real client reports the push server's answer, which can be a non-zero error code.
		JPushInterface.alias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, (Set<String>) null);
				}
			}
		});
	}

	/** Usage statistics hook for Activity.onResume; nothing is counted here. */
	public static void onResume(Context context) {
	}

	/** Usage statistics hook for Activity.onPause; nothing is counted here. */
	public static void onPause(Context context) {
	}
}
