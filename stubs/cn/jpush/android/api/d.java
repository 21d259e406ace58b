// Stand-in for the push SDK: the broadcast action and extra names its receiver compares.
package cn.jpush.android.api;

public class d {
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	public static final String f_3 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String u = "cn.jpush.android.MESSAGE";
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";
}
