// Stand-in for the sharing SDK: an image to attach to a share, given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final Context context;
	final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
