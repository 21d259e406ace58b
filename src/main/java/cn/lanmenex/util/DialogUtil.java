package cn.lanmenex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the one loading dialog the screens share.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The shared loading dialog, made anew when asked for another screen.
	 */
	public static ProgressDialog getDialog(Context context) {
		if (dialog == null || dialog.getContext() != context) {
			cancelDialog();
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCancelable(true);
		}
		return dialog;
	}

	public static void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the screen that showed it is already gone
			}
		}
	}
}
