package cn.lanmenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings, kept in one SharedPreferences file.
 */
public class AppPreferences {
	private static final String NAME = "lanmenex";
	private final SharedPreferences preferences;

	private AppPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static AppPreferences getMySharedPreferences(Context context) {
		return new AppPreferences(context);
	}

	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * Written at once, so the value is there for the next read from any screen.
	 */
	public void setValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
