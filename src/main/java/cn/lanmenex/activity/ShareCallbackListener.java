/*
 * Receives Umeng share events for ShareFragment. A successful post to one of four platforms
 * becomes a REQUEST_SHARE_TASK request, whose reply reaches ShareFragment.onResult.
 */
package cn.lanmenex.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.LinkedHashMap;

import cn.lanmenex.util.Logger;

class ShareCallbackListener implements SocializeListeners.SnsPostListener {
	final ShareFragment fragment;
	
	ShareCallbackListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.showLoading(fragment.getActivity());
		Logger.v("test", "开始分享");
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int eCode,
			SocializeEntity entity) {
		// Only code 200 counts; any other code just hides the loading indicator.
		if (eCode == 200) {
			fragment.showLoading(fragment.getActivity());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", FragmentManagerActivity.getCurrentUserId());
			// Maps platform to "type": WeChat Moments 1, QZone 2, Sina 3, Tencent 4. Comparing
			// ordinals is the same as comparing the enum values.
			if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == media.ordinal()) {
				params.put("type", "1");
			} else if (SHARE_MEDIA.QZONE.ordinal() == media.ordinal()) {
				params.put("type", "2");
			} else if (SHARE_MEDIA.SINA.ordinal() == media.ordinal()) {
				params.put("type", "3");
			} else if (SHARE_MEDIA.TENCENT.ordinal() == media.ordinal()) {
				params.put("type", "4");
			} else {
				fragment.dismissLoading();
				return;
			}
			fragment.startRequest(ApiFragment.REQUEST_SHARE_TASK, params);
		} else {
			fragment.dismissLoading();
		}
	}
}
