/*
 * Close button handler; like the back handler, it simply finishes the SiteMessage activity.
 */
package cn.lanmenex.activity;

import android.view.View;

class SiteMessageCloseListener implements View.OnClickListener {
	final SiteMessage activity;
	
	SiteMessageCloseListener(SiteMessage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
