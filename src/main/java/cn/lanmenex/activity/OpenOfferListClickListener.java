/*
 * Click handler that builds a new OfferListFragment on every click and hands it to the host
 * activity's changeFragment.
 */
package cn.lanmenex.activity;

import android.view.View;

class OpenOfferListClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	OpenOfferListClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		fragment.activity.changeFragment(new OfferListFragment(fragment.activity), false, 5, 2);
	}
}
