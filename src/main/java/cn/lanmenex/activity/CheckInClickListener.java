/*
 * On click, shows the fragment's loading indicator, then starts a REQUEST_CHECKIN request whose
 * only parameter is the current user id under the key user_id.
 */
package cn.lanmenex.activity;

import android.view.View;

import java.util.LinkedHashMap;

class CheckInClickListener implements View.OnClickListener{
	final HomeFragment fragment;

	CheckInClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		fragment.showLoading(fragment.getActivity());
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", FragmentManagerActivity.getCurrentUserId());
		fragment.startRequest(ApiFragment.REQUEST_CHECKIN, params);
	}
}
