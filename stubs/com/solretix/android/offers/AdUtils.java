// Stand-in for the ad SDK: device, network and preference helpers.
package com.solretix.android.offers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

class AdUtils {
	// AdCrypto decodes nothing here, so there is no key.
	static String key = "";

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// The publisher key, from the application meta-data "pkey"; "" when it is not set.
	static String getPkey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("pkey") != null) {
				return String.valueOf(info.metaData.get("pkey"));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	static int getPrefInt(Context context, String file, String name) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(name, 0);
	}

	static void putPrefInt(Context context, String file, String name, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(name, value).apply();
	}

	static void putPrefBoolean(Context context, String file, String name, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(name, value).apply();
	}
}
