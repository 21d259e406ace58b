package cn.lanmenex.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Collections;

import cn.lanmenex.model.PrizeInfo;
import cn.lanmenex.util.DialogUtil;

/**
 * Shows the lottery result once the flip animation ends.
 */
class LotteryFlipListener implements Animation.AnimationListener {
    /**
     * parent animation listener
     */
    final ItemFadeOutListener parent;

    /**
     * position of item
     */
    private final int position;
    /**
     * image view that shows the drawn prize
     */
    private final NetworkImageView imageView;

    /**
     * Instantiates a new lottery flip listener.
     * 
     * @param fadeOutListener
     *            the fade out listener object
     * @param pos
     *            position of item
     * @param view
     *            image view that shows the prize
     */
    LotteryFlipListener(ItemFadeOutListener fadeOutListener, int pos, NetworkImageView view) {
        super();
        this.parent = fadeOutListener;
        this.position = pos;
        this.imageView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // One step fewer than NestedLotteryFlipListener, because the parent is the
        // ItemFadeOutListener itself.
        LotteryFragment fragment = parent.listener.adapter.fragment;
        // lottery failed
        if (fragment.resultStatus == -1) {
            DialogUtil.showToast(fragment.getActivity(), R.string.error_lottery);
            FragmentManagerActivity.canClick();
            fragment.setButtonRed();
        // points not enough
        } else if (fragment.resultStatus == -2) {
            fragment.showResultDialog("积分不足，赶快去挖宝吧", fragment.offerId);
            fragment.activity.setTotalMoney(fragment.totalMoney);
            FragmentManagerActivity.canClick();
            
        } else {
            // The goal prize is always moved into this item's slot after the shuffle, so the card
            // that flips shows what was won. A selectId outside prizeItems makes
            // Collections.swap throw IndexOutOfBoundsException.
            fragment.randomArray(fragment.prizeItems);
            int selectId = fragment.indexOfPrizeId(fragment.goal);
            Collections.swap(fragment.prizeItems, selectId, this.position);
            PrizeInfo info = fragment.prizeItems.get(this.position);

            // "local" images come from bundled drawables, others are loaded from the network
            if (info.value.contains("local")) {
                // Default image is set first so it is ready before the empty URL is applied.
                this.imageView.setDefaultImageResId(fragment.localImageResource(info.value));
                this.imageView.setImageUrl("", null);
            } else {
                this.imageView.setDefaultImageResId(R.drawable.default_gray_background);
                this.imageView.setErrorImageResId(R.drawable.default_gray_background);
                this.imageView.setImageUrl(info.value, new ImageLoader(fragment.activity.requestQueue, fragment.activity.dataCache));
            }

            Animation frontAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.front_scale);
            this.imageView.startAnimation(frontAnimation);

            // The state is set before canClick so the next click sees it.
            fragment.state = LotteryFragment.STATE_DONE;
            FragmentManagerActivity.canClick();
            fragment.setButtonRed();

            // The dialog shows the prize note, and the total is refreshed.
            fragment.showResultDialog(info.note, "-1");
            fragment.activity.setTotalMoney(fragment.totalMoney);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
