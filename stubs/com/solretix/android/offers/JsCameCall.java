// Stand-in for the ad SDK: the calls the ad page's script makes into the app.
package com.solretix.android.offers;

interface JsCameCall {
	void alert(String msg);

	String getParm(String name);

	void callBack(String params);
}
