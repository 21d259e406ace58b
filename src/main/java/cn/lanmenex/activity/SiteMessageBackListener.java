/*
 * Back button handler that finishes the SiteMessage activity.
 */
package cn.lanmenex.activity;

import android.view.View;

class SiteMessageBackListener implements View.OnClickListener {
	final SiteMessage activity;
	
	SiteMessageBackListener(SiteMessage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
