// Stand-in for the ad SDK: told when an ad request has finished, with the ad url and result code.
package com.solretix.android.offers;

interface AdListenerCallback {
	void onResponseFinished(String url, String rspCode);
}
