/*
 * Second half of the spin for one prize item. When its move toward the middle cell ends, the prize
 * picture is swapped for the lottery_bg card back and a second 1000 ms move starts, whose end
 * TranslateRoundListener counts.
 */
package cn.lanmenex.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

class ItemTranslateEndListener implements Animation.AnimationListener {

	final LotteryFragment.LotteryAdapter adapter;
	private final int column;
	private final int row;
	private final NetworkImageView imageView;
	private final RelativeLayout layout;
	
	ItemTranslateEndListener(LotteryFragment.LotteryAdapter adapter,
			NetworkImageView item, int column, int row, RelativeLayout layout) {
		this.adapter = adapter;
		this.imageView = item;
		this.column = column;
		this.row = row;
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.setDefaultImageResId(R.drawable.lottery_bg);
		// An empty URL with no loader makes the view show its default image, here the card back.
		imageView.setImageUrl("", null);
		// Starts at (1 - column, 1 - row) item sizes, where the first move stopped. Integer
		// division makes (column - 1) / 2 zero for values 0 to 2 (e.g. (0 - 1) / 2 = 0), so each
		// item ends back in its own cell.
		TranslateAnimation tAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1 - column,
				Animation.RELATIVE_TO_SELF, (column - 1) / 2
						* 1.0f,
				Animation.RELATIVE_TO_SELF, 1 - row,
				Animation.RELATIVE_TO_SELF, (row - 1) / 2
						* 1.0f);
		tAnimation.setDuration(1000);
		tAnimation.setAnimationListener(new TranslateRoundListener(this));
		layout.startAnimation(tAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
