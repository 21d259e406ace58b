// Stand-in for the push SDK: there is no push server here, so init/resume/pause do nothing
// and setAlias answers its callback right away with success (code 0) and the alias.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
