// Stand-in for the ad SDK: where the ad server lives. No real host: an unreachable local address.
package com.solretix.android.offers;

class AdConfig {
	static final String baseUrl = "http://127.0.0.1:1/";
}
