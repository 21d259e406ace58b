package cn.lanmenex.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;

import cn.lanmenex.config.ApiConfig;

/**
 * Sends the crash report an earlier run left in the app's files (crash.log) to the server, off the
 * main thread, and deletes it once the server has answered; when there is none, nothing is sent.
 */
public class CrashReporter implements ApiConfig {
	public static final String REPORT_FILE = "crash.log";

	public void doPost(final Context context) throws Exception {
		final File report = context.getFileStreamPath(REPORT_FILE);
		if (!report.exists()) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					FileInputStream in = new FileInputStream(report);
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("imei", DeviceInfo.getIMEI(context));
					params.put("log", new String(ImageUtil.getBytes(in), "UTF-8"));
					in.close();
					if (HttpUtil.connectToURLPost(API_BASE + "crash.php", "",
							CommonUtils.generateGetParameter(params, context)) != null) {
						report.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
