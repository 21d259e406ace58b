// Stand-in for the ad SDK: the back key closes the full-screen ad.
package com.solretix.android.offers;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AdKeyListener implements DialogInterface.OnKeyListener {
	final WindowScreen screen;

	AdKeyListener(WindowScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			screen.handler.sendEmptyMessage(10003);
		}
		return true;
	}
}
