/*
 * Counts the prize items that have finished their return move in the shared spinsDone counter. The
 * item that brings it to 9 switches the fragment to STATE_REVEALED and refreshes the grid, so
 * every item is rebuilt and starts its fade.
 */
package cn.lanmenex.activity;

import android.view.animation.Animation;

import cn.lanmenex.util.Logger;

class TranslateRoundListener implements Animation.AnimationListener {

	final ItemTranslateEndListener listener;

	TranslateRoundListener(ItemTranslateEndListener itemTranslateEndListener) {
		this.listener = itemTranslateEndListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Logger.v(LotteryFragment.TAG, "动画播放完了");
		LotteryFragment fragment = listener.adapter.fragment;
		fragment.spinsDone++;
		// 九个奖品都转完后进入翻开状态
		if (fragment.spinsDone == 9) {
			fragment.state = LotteryFragment.STATE_REVEALED;
			fragment.adapter.notifyDataSetChanged();
			fragment.spinsDone = 0;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
