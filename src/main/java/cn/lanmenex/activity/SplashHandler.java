/*
 * Handles the splash screen's login-done message by passing every result the SplashActivity
 * collected to startNextActivity.
 */
package cn.lanmenex.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only MSG_LOGIN_DONE is handled; any other code is ignored.
		switch (msg.what) {
		case SplashActivity.MSG_LOGIN_DONE:
			// Fields are read when the message is handled, so they must be filled before it is
			// sent.
			activity.startNextActivity(activity.userId, activity.totalMoney, activity.exchangeInfo, activity.offerItems, activity.extraInfo, activity.exchangeTypes, activity.shareTexts, activity.levelItems, activity.recordsSummary, activity.juanItems, activity.bankCards);
			break;
		}
	}

}
