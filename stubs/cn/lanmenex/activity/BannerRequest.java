// Stand-in for the offer SDK's banner loader. The banner server can't be reached, so load()
// reports that there is no banner.
package cn.lanmenex.activity;

import android.content.Context;
import android.view.ViewGroup;

class BannerRequest {
	final Context context;
	final String url;
	final ViewGroup container;
	final AdCallback listener;

	BannerRequest(Context context, String url, ViewGroup container, AdCallback listener) {
		this.context = context;
		this.url = url;
		this.container = container;
		this.listener = listener;
	}

	void load() {
		if (listener != null) {
			listener.onBannerNoData();
		}
	}
}
