/*
 * Keeps a static reference to the running application, starts JPush and installs itself as the
 * default handler for uncaught exceptions. On a crash it writes the thread name and stack trace to
 * a private report file, relaunches SplashActivity and ends the process.
 */
package cn.lanmenex.activity;

import android.app.Application;
import android.content.Intent;

import java.io.IOException;
import java.io.PrintStream;

import cn.lanmenex.util.CrashReporter;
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
		// Null until onCreate has run.
		return MyApplication.instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.instance = this;
		// Covers every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(MyApplication.this);
		
 		JPushInterface.setDebugMode(false);
 		JPushInterface.init(this);
		
	}



	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Logger.v(TAG, "崩溃啦！！");
		// the report CrashReporter sends at the next start
		try {
			// Autoflush is on, and MODE_PRIVATE replaces any earlier report.
			PrintStream report = new PrintStream(openFileOutput(
					CrashReporter.REPORT_FILE, MODE_PRIVATE), true, "UTF-8");
			report.println(t.getName());
			e.printStackTrace(report);
			report.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		Intent restartApp = new Intent(this, SplashActivity.class);
		// NEW_TASK is required because this starts from the Application context, not from an
		// Activity.
		restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(restartApp);
		// Ends the crashed process so the relaunched splash screen runs in a fresh one.
		System.exit(0);
	}
}
