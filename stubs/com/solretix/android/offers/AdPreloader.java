// Stand-in for the ad SDK: preloads ad pages. The ad server can't be reached, so it loads nothing.
package com.solretix.android.offers;

import android.content.Context;

class AdPreloader {
	static void preload(Context context) {
	}
}
