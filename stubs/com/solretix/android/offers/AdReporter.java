// Stand-in for the ad SDK: reports ad events (show, click, download, activate) to the ad
// server. That server can't be reached, so nothing is sent.
package com.solretix.android.offers;

import android.content.Context;
import android.os.Handler;

class AdReporter {
	static void report(Context context, String target, int action, AdItem item,
			Handler handler, String source, String extra) {
	}
}
