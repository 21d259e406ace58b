package cn.lanmenex.activity;

import android.app.Application;
import android.content.Intent;

import cn.lanmenex.util.Logger;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用属性对象
 */

public class MyApplication extends Application implements
		Thread.UncaughtExceptionHandler {

	private static MyApplication instance;

	private static final String TAG = MyApplication.class.getSimpleName();

	public static MyApplication getInstance() {
		return MyApplication.instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.instance = this;
		Thread.setDefaultUncaughtExceptionHandler(MyApplication.this);
		
 		JPushInterface.setDebugMode(false);
 		JPushInterface.init(this);
		
	}



	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Logger.v(TAG, "崩溃啦！！");
		System.exit(0);
		Intent restartApp = new Intent(this, SplashActivity.class);
		restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(restartApp);
	}
}
