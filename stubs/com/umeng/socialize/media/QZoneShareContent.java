// Stand-in for the sharing SDK: the content of a QZone share; it keeps what it is given.
package com.umeng.socialize.media;

public class QZoneShareContent {
	String shareContent;
	String targetUrl;
	String title;
	UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
