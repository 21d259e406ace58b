/*
 * Opens the page named by the "url" intent extra in a WebView, adding the current user id as a
 * query parameter. Nothing is loaded unless CommonUtils.isAvailable accepts both the user id and
 * the URL.
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.CommonUtils;

public class WebSiteActivity extends Activity implements ApiConfig {

	WebView webView;
	String url;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_site);
		
		userId = FragmentManagerActivity.getCurrentUserId();
		url = getIntent().getStringExtra("url");
		
		if (CommonUtils.isAvailable(userId) && CommonUtils.isAvailable(this.url)) {
			webView = (WebView) findViewById(R.id.wb_myWebView);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new SiteWebViewClient(this));
			webView.getSettings().setJavaScriptEnabled(true);//支持js   
			// Images from the network are not fetched, so pages show without them.
			webView.getSettings().setBlockNetworkImage(true);
			// Passing false clears only the in-memory cache, not the cache files on disk.
			webView.clearCache(false);
			webView.loadUrl(url+ '?'+"user_id=" + userId);// 加载页面
		} 
	}
	
	
}
