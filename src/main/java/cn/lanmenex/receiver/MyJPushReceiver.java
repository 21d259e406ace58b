/*
 * Handles JPush broadcasts by action. Custom messages are logged and shown as a toast, received
 * notifications have their extras logged, and an opened notification starts SplashActivity.
 * Registration events are ignored, and any other action is only logged. bundleToString dumps every
 * extra for the verbose log.
 */
package cn.lanmenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmenex.activity.SplashActivity;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.util.Logger;
import cn.jpush.android.api.JPushInterface;

/**
 * 接收 JPush 推送广播
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String logTag = MyJPushReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.v(logTag, bundleToString(bundle));
		Logger.v(logTag, "onReceive - " + intent.getAction());

		// Registration-id broadcasts are matched so they do not reach the unhandled-action log,
		// but nothing is done with them.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.v(logTag,
					"收到了自定义消息。消息内容是："
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			DialogUtil.showToast(context,bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.v(logTag, "");
			Logger.v(logTag, bundleToString(bundle));
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			Logger.v(logTag, "message:" + extra);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.v(logTag, "用户点击打开了通知");
			Intent i = new Intent(context, SplashActivity.class);
			// The receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Logger.v(logTag, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is read as an int; reading it with getString would not return
			// its value.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
