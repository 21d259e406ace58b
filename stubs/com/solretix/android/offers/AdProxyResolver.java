// Stand-in for the ad SDK: routes a request through the HTTP proxy set in the system
// properties, if any. Gives {url via the proxy, original host} or null for a direct request.
package com.solretix.android.offers;

import android.content.Context;

import java.net.URL;

class AdProxyResolver {
	static String[] resolve(Context context, String url) {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost == null || proxyHost.length() == 0) {
			return null;
		}
		String proxyPort = System.getProperty("http.proxyPort");
		try {
			URL target = new URL(url);
			String host = target.getPort() < 0 ? target.getHost()
					: target.getHost() + ":" + target.getPort();
			String via = target.getProtocol() + "://" + proxyHost
					+ (proxyPort == null || proxyPort.length() == 0 ? "" : ":" + proxyPort)
					+ target.getFile();
			return new String[] { via, host };
		} catch (Exception e) {
			return null;
		}
	}
}
