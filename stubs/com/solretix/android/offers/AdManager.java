// Stand-in for the ad SDK: builds ad requests. The score server can't be reached, so there is
// nothing to sync.
package com.solretix.android.offers;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AdManager {
	static void getSyncAllScore(Context context) {
	}

	// The request parameters as "k=v&k2=v2" text.
	static String buildRequestAdParamString(Context context, int requestType, String page,
			String placement, String extra) {
		StringBuilder sb = new StringBuilder();
		sb.append("pkey=").append(encode(AdUtils.getPkey(context)));
		sb.append("&pn=").append(encode(context.getPackageName()));
		sb.append("&did=").append(encode(AdUtils.getDeviceId(context)));
		sb.append("&type=").append(requestType);
		sb.append("&page=").append(encode(page));
		sb.append("&placement=").append(encode(placement));
		sb.append("&extra=").append(encode(extra));
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
