// Stand-in for the JPush Android client's TagAliasCallback: the result of setting an alias/tags
// (responseCode 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
