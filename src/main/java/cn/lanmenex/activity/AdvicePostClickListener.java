package cn.lanmenex.activity;

import android.view.View;

import java.util.LinkedHashMap;

import cn.lanmenex.util.CommonUtils;

/**
 * Sends the advice text (request 25); an empty text is not sent. The server answers -3 to a
 * second post on the same day.
 */
class AdvicePostClickListener implements View.OnClickListener {
	final AdviceFragment fragment;

	AdvicePostClickListener(AdviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String content = fragment.contentEdit.getText().toString().trim();
		if (!CommonUtils.isAvailable(content)) {
			return;
		}
		fragment.showLoading(fragment.getActivity());
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", FragmentManagerActivity.getCurrentUserId());
		params.put("content", content);
		fragment.startRequest(ApiFragment.REQUEST_ADVICE, params);
	}
}
