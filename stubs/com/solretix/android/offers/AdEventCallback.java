// Stand-in for the ad SDK: told how an advertised app's download ended.
package com.solretix.android.offers;

interface AdEventCallback {
	void downLoadCompleted(String pn, AdItem item);

	void downLoadFalse();
}
