package cn.lanmenex.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;

import cn.lanmenex.config.ApiConfig;

/**
 * Sends the crash report an earlier run left in the app's files (crash.log) to the server and
 * deletes it; when there is none, nothing is sent.
 */
public class CrashReporter implements ApiConfig {
	static final String REPORT_FILE = "crash.log";

	public void doPost(final Context context) throws Exception {
		final File report = context.getFileStreamPath(REPORT_FILE);
		if (!report.exists()) {
			return;
		}
		FileInputStream in = new FileInputStream(report);
		final String text = new String(ImageUtil.getBytes(in), "UTF-8");
		in.close();
		report.delete();
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("imei", DeviceInfo.getIMEI(context));
		params.put("log", text);
		new Thread() {
			@Override
			public void run() {
				HttpUtil.connectToURLPost(API_BASE + "crash.php", "",
						CommonUtils.generateGetParameter(params, context));
			}
		}.start();
	}
}
