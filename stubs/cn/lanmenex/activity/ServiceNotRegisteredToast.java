// Stand-in for the offer SDK: tells the user SysService is missing from the manifest.
package cn.lanmenex.activity;

import android.content.Context;
import android.widget.Toast;

class ServiceNotRegisteredToast implements Runnable {
	final Context context;

	ServiceNotRegisteredToast(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "SysService 未在 AndroidManifest.xml 中注册", Toast.LENGTH_LONG).show();
	}
}
