// Stand-in for the ad SDK: the web view an ad page is shown in, with the page's script
// bridge attached as "adBridge".
package com.solretix.android.offers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

class AdWebView extends WebView {
	final String source;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	AdWebView(Context context, JsCameCall bridge, String source) {
		super(context);
		this.source = source;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(bridge, "adBridge");
	}
}
