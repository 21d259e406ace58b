// Stand-in for the push SDK: its helper telling whether the app holds a permission.
package cn.jpush.android.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class d {
	public static boolean c(Context context, String permission) {
		if (context == null || permission == null) {
			return false;
		}
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
