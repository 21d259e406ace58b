// Stand-in for the ad SDK: runs the full-screen ad's messages on the main thread. 10000 shows
// the ad dialog once an ad is ready, 10003 closes it; other messages need the ad server and
// are ignored.
package com.solretix.android.offers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdMessageHandler extends Handler {
	final WindowScreen screen;

	AdMessageHandler(WindowScreen screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			if (WindowScreen.isAdReady && WindowScreen.layoutDialog != null
					&& !WindowScreen.layoutDialog.isShowing()) {
				WindowScreen.layoutDialog.show();
			}
			break;
		case 10003:
			if (WindowScreen.layoutDialog != null && WindowScreen.layoutDialog.isShowing()) {
				WindowScreen.layoutDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
