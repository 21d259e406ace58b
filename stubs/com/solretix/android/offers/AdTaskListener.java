// Stand-in for the ad SDK: told the parsed result of an ad load.
package com.solretix.android.offers;

interface AdTaskListener {
	void onResult(String result, boolean success, int code, String alert, String hint);
}
