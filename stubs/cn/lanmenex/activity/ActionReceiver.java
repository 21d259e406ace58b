// Stand-in for the offer SDK's receiver registered by SysService; it only logs what arrives.
package cn.lanmenex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ActionReceiver extends BroadcastReceiver {
	final SysService service;

	ActionReceiver(SysService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("APP_SDK", "received " + intent.getAction());
	}
}
