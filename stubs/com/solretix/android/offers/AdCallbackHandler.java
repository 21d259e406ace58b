// Stand-in for the ad SDK: page and download requests coming from a shown ad.
package com.solretix.android.offers;

interface AdCallbackHandler {
	void openFinish(boolean bool, String jsonString);

	void download(String packageName);

	void openPage(String url);

	void openUrl(String url);
}
