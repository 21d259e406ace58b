// Stand-in for the offer SDK: what a banner fetch needs.
package cn.lanmenex.activity;

import android.content.Context;
import android.view.ViewGroup;

class BannerConfig {
	Context context;
	String url;
	ViewGroup container;
	AdCallback listener;
	PointsHub owner;
}
