package cn.lanmenex.util;

import android.util.Log;

import cn.lanmenex.activity.FeatureFlags;

/**
 * Verbose logging, on only while FeatureFlags.DEBUG_ENABLED is set.
 */
public class Logger {
	public static void v(String tag, String msg) {
		if (FeatureFlags.DEBUG_ENABLED) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
