/*
 * On click, removes messageIcon from the layout and opens the SiteMessage activity from the
 * fragment's host activity.
 */
package cn.lanmenex.activity;

import android.content.Intent;
import android.view.View;

class SiteMessageClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	SiteMessageClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clearing first detaches the running animation, which setting visibility alone leaves
		// attached.
		fragment.messageIcon.clearAnimation();
		fragment.messageIcon.setVisibility(View.GONE);
		Intent intent = new Intent(fragment.activity, SiteMessage.class);
		fragment.startActivity(intent);
	}
}
