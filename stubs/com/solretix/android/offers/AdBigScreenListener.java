// Stand-in for the ad SDK: the app's listener for the full-screen ad.
package com.solretix.android.offers;

public interface AdBigScreenListener {
	void onFailedToReceiveAdBigScreen(String code);
}
