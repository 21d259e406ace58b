/*
 * Click handler that builds a new QaFragment on every click and hands it to the host activity's
 * changeFragment.
 */
package cn.lanmenex.activity;

import android.view.View;

class OpenQaClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	OpenQaClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		fragment.activity.changeFragment(new QaFragment(fragment.activity), false, 23, 2);
	}
}
