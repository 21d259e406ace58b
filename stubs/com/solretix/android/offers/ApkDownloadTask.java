// Stand-in for the ad SDK: downloads an advertised app. Nothing can be downloaded here, so
// the listener is told the download failed.
package com.solretix.android.offers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

class ApkDownloadTask extends AsyncTask<String, Void, Boolean> {
	final Context context;
	final AdItem item;
	private AdEventCallback listener;

	ApkDownloadTask(Context context, AdItem item) {
		this.context = context;
		this.item = item;
	}

	static boolean isDownloaded(String path) {
		return path != null && new File(path).isFile();
	}

	void setListener(AdEventCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		return Boolean.FALSE;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (listener == null) {
			return;
		}
		if (done) {
			listener.downLoadCompleted(item.getPackageName(), item);
		} else {
			listener.downLoadFalse();
		}
	}
}
