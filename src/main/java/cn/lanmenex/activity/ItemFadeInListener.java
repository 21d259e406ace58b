/*
 * Second step of each prize item's blink cycle in the lottery grid: when an item's fade-out ends,
 * it fades the item back in after a random delay. The end of that fade-in goes to
 * ItemFadeOutListener, which gets the same layout, image and position.
 */
package cn.lanmenex.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Random;

class ItemFadeInListener implements Animation.AnimationListener {

	final LotteryFragment.LotteryAdapter adapter;
	private final RelativeLayout layout;
	private final NetworkImageView imageView;
	private final int position;
	
	ItemFadeInListener(LotteryFragment.LotteryAdapter adapter,
			RelativeLayout layout, NetworkImageView item, int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.imageView = item;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		Random random = new Random();
		int offset = random.nextInt(10);
		// The delay is one random number in 0..9 times another in 0..99, so 0 to 891 ms (e.g. 4 *
		// 50 = 200 ms), which makes the items reappear out of step.
		alphaAnimation.setStartOffset(offset * random.nextInt(100));
		// Keeps the item at full opacity once the fade-in ends instead of letting it snap back.
		alphaAnimation.setFillAfter(true);
		// 设置每个item的动画结束监听以便于下一动画的出发
		alphaAnimation.setAnimationListener(new ItemFadeOutListener(
				this, layout, imageView, position));
		layout.startAnimation(alphaAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
