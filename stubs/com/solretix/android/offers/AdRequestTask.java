// Stand-in for the ad SDK: asks the ad server for an ad. The server can't be reached, so no
// ad comes back and the listener is told so (no url, code "000000").
package com.solretix.android.offers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

class AdRequestTask extends AsyncTask<Void, Void, String> {
	final Context context;
	final String url;
	final int requestType;
	final String placement;
	final AdBigScreenListener bigScreenListener;
	private AdListenerCallback listener;

	AdRequestTask(Context context, View view, String url, int requestType, String placement,
			AdBigScreenListener bigScreenListener) {
		this.context = context;
		this.url = url;
		this.requestType = requestType;
		this.placement = placement;
		this.bigScreenListener = bigScreenListener;
	}

	void setListener(AdListenerCallback listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onResponseFinished(result, "000000");
		}
	}
}
