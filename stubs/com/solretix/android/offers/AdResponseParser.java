// Stand-in for the ad SDK: reads ad responses and script callbacks, all in the form
// "k=v&k2=v2" with URL-encoded values. A missing key reads as "".
package com.solretix.android.offers;

import android.content.Context;

import java.io.File;
import java.net.URLDecoder;

class AdResponseParser {
	static String getParam(String text, String key) {
		if (text == null || key == null) {
			return "";
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			if (name.equals(key)) {
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					return URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					return value;
				}
			}
		}
		return "";
	}

	static String getParamOrDefault(Context context, String text, String key, String fallback) {
		String value = getParam(text, key);
		return value.length() > 0 ? value : fallback;
	}

	// An offer is itself "k=v" text: pn (package), type, state, url. Its apk goes in the cache dir.
	static AdItem parseItem(String data, Context context) {
		AdItem item = new AdItem();
		item.setData(data);
		item.packageName = getParam(data, "pn");
		item.state = getParam(data, "state");
		item.url = getParam(data, "url");
		try {
			item.type = Integer.parseInt(getParam(data, "type"));
		} catch (NumberFormatException e) {
			item.type = 0;
		}
		if (context != null && item.packageName.length() > 0) {
			item.filePath = new File(context.getCacheDir(), item.packageName + ".apk").getPath();
		}
		return item;
	}
}
