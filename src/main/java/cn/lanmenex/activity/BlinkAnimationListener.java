/*
 * Counts repeats of an animation in the fragment's repeatCount and blinks handIcon: hidden at the
 * fifth repeat, shown again at the eighth, when the count resets, so the icon stays off for three
 * of every eight repeats.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.view.animation.Animation;

class BlinkAnimationListener implements Animation.AnimationListener{
	final HomeFragment fragment;

	BlinkAnimationListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {
		fragment.repeatCount++;
		if (fragment.repeatCount == 5) {
			fragment.handIcon.setVisibility(View.INVISIBLE);// 一下子消失
		} else if (fragment.repeatCount == 8) {
			fragment.handIcon.setVisibility(View.VISIBLE);// 一下子出现
			fragment.repeatCount = 0;// 计数器
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {}
}
