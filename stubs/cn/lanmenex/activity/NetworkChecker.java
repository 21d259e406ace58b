// Stand-in for the offer SDK's network check: whether the active network is connected.
package cn.lanmenex.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChecker {
	private final Context context;

	NetworkChecker(Context context) {
		this.context = context;
	}

	boolean isConnect() {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
