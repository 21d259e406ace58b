/*
 * Turns navigations in WebSiteFragment's web view into result dialogs. The trigger is a decoded
 * URL that contains "objc", opened while the page is on the same host as the fragment's url. Such
 * a URL carries a JSON object whose "des", "status" and "jump_id" go to showResultDialog.
 */
package cn.lanmenex.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONObject;

class JsBridgeWebViewClient extends WebViewClient {
	final WebSiteFragment fragment;
	
	JsBridgeWebViewClient(WebSiteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// WebSiteFragment blocks network images before loading; they are let through once the page
		// finishes, and the web view takes focus.
		fragment.webView.getSettings().setBlockNetworkImage(false);
		fragment.webView.requestFocus();
		super.onPageFinished(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any failure, such as bad JSON or a missing key, is dropped silently. True is returned in
		// every case, so the web view never follows these URLs itself.
		try {
			String decode = URLDecoder.decode(url, "UTF-8");
			if (decode.contains("objc") && isFromLoadedSite(view)) {
				// skip the scheme prefix, the rest is a JSON payload
				decode = decode.substring(5);
				JSONObject obj = new JSONObject(decode);
				String des = URLDecoder.decode(obj.getString("des"), "UTF-8");
				String status = obj.getString("status");
				String jumpId = obj.getString("jump_id");
				fragment.showResultDialog(des, status, jumpId);
			}
		} catch (Exception e) {
		}
		return true;
	}

	private boolean isFromLoadedSite(WebView view) {
		String current = view.getUrl();
		// A null current page or site url, or a site url without a host, gives false; hosts
		// differing only in letter case match.
		if (current == null || fragment.url == null) {
			return false;
		}
		String siteHost = Uri.parse(fragment.url).getHost();
		String pageHost = Uri.parse(current).getHost();
		return siteHost != null && siteHost.equalsIgnoreCase(pageHost);
	}
}
