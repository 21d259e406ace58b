/*
 * Click handler that builds a new ShareFragment on every click and hands it to the host activity's
 * changeFragment.
 */
package cn.lanmenex.activity;

import android.view.View;

class OpenShareClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	OpenShareClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.changeFragment(new ShareFragment(fragment.activity), false, 14, 2);
	}
}
