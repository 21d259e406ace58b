/*
 * Click handler that builds a new LotteryFragment on every click and hands it to the host
 * activity's changeFragment.
 */
package cn.lanmenex.activity;

import android.view.View;

class OpenLotteryClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	OpenLotteryClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		fragment.activity.changeFragment(new LotteryFragment(fragment.activity), false, 6, 2);
	}
}
