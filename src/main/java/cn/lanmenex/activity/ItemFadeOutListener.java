/*
 * Closing step of each item's blink cycle. Every item that finishes its fade-in bumps the
 * fragment's shared fadesDone counter, and the item that brings it to 9 decides what follows from
 * resultStatus. While the draw answer is still pending (0), it blinks its own layout once more
 * through LotteryFadeListener. Otherwise it starts the back_scale animation on its image, with
 * LotteryFlipListener.
 */
package cn.lanmenex.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

class ItemFadeOutListener implements Animation.AnimationListener {

	final ItemFadeInListener listener;
	private final RelativeLayout layout;
	private final NetworkImageView imageView;
	private final int position;
	
	ItemFadeOutListener(ItemFadeInListener itemFadeInListener, RelativeLayout layout, NetworkImageView item, int position) {
		this.listener = itemFadeInListener;
		this.layout = layout;
		this.imageView = item;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LotteryFragment fragment = listener.adapter.fragment;

		fragment.fadesDone++;

		if (fragment.fadesDone == 9) {
			// Reset before the next step starts, so the next round of nine items counts from zero.
			fragment.fadesDone = 0;

			if (fragment.resultStatus == 0) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
				alphaAnimation.setDuration(500);
				alphaAnimation.setFillAfter(true);
				// REVERSE with one repeat plays 0 to 1 and then 1 back to 0: one blink of 500 ms
				// in and 500 ms out.
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				alphaAnimation.setRepeatCount(1);// 重复1次
				alphaAnimation
						.setAnimationListener(new LotteryFadeListener(this,
								layout, alphaAnimation, imageView,
								position));
				layout.startAnimation(alphaAnimation);
			} else {
				Animation backAnimation = AnimationUtils.loadAnimation(
						fragment.getActivity(), R.anim.back_scale);
				backAnimation.setAnimationListener(new LotteryFlipListener(
						this, position, imageView));
				// Overrides whatever duration the back_scale resource sets.
				backAnimation.setDuration(1000);
				imageView.startAnimation(backAnimation);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
