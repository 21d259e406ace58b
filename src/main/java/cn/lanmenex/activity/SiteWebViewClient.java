/*
 * Web view client for WebSiteActivity that keeps every navigation inside the view and re-enables
 * network images when a page finishes loading.
 */
package cn.lanmenex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SiteWebViewClient extends WebViewClient {
	final WebSiteActivity activity;
	
	SiteWebViewClient(final WebSiteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Lifts any image block so pictures load after the page's text.
		activity.webView.getSettings().setBlockNetworkImage(false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		// Links and redirects load in this web view.
		return false;
	}
}
