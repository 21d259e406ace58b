// Stand-in for the ad SDK: one advertised offer.
package com.solretix.android.offers;

class AdItem {
	String state;
	int type;
	String packageName;
	String filePath;
	String url;
	String data;

	String getState() {
		return state;
	}

	int getType() {
		return type;
	}

	String getPackageName() {
		return packageName;
	}

	String getFilePath() {
		return filePath;
	}

	String getUrl() {
		return url;
	}

	void setData(String data) {
		this.data = data;
	}
}
