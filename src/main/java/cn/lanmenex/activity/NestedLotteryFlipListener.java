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
class NestedLotteryFlipListener implements Animation.AnimationListener {
    /**
     * parent animation listener
     */
    final LotteryFadeListener parent;

    /**
     * position of item
     */
    private final int position;
    /**
     * image view that shows the drawn prize
     */
    private final NetworkImageView imageView;

    /**
     * Instantiates a new nested lottery flip listener.
     * 
     * @param fadeListener
     *            the fade listener object
     * @param pos
     *            position of item
     * @param view
     *            image view that shows the prize
     */
    NestedLotteryFlipListener(LotteryFadeListener fadeListener, int pos, NetworkImageView view) {
        super();
        this.parent = fadeListener;
        this.position = pos;
        this.imageView = view;
    }

    /**
     * Status -1 and -2 end without showing a prize face. Any other status shows the drawn prize.
     * Every branch calls canClick.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // One step more than LotteryFlipListener: this listener's parent is a LotteryFadeListener,
        // one level deeper than ItemFadeOutListener.
        LotteryFragment fragment = parent.parent.listener.adapter.fragment;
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
            // After the shuffle, the goal item is swapped into this item's position. The flipped
            // card shows the drawn prize and the rest stay shuffled. If selectId is outside
            // prizeItems, Collections.swap throws IndexOutOfBoundsException.
            fragment.randomArray(fragment.prizeItems);
            int selectId = fragment.indexOfPrizeId(fragment.goal);
            Collections.swap(fragment.prizeItems, selectId, this.position);
            PrizeInfo info = fragment.prizeItems.get(this.position);

            // "local" images come from bundled drawables, others are loaded from the network
            if (info.value.contains("local")) {
                // The default resource is set before the URL so it is in place when the view
                // updates.
                this.imageView.setDefaultImageResId(fragment.localImageResource(info.value));
                this.imageView.setImageUrl("", null);
            } else {
                this.imageView.setDefaultImageResId(R.drawable.default_gray_background);
                this.imageView.setErrorImageResId(R.drawable.default_gray_background);
                this.imageView.setImageUrl(info.value, new ImageLoader(fragment.activity.requestQueue, fragment.activity.dataCache));
            }

            Animation frontAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.front_scale);
            this.imageView.startAnimation(frontAnimation);

            // State is changed before clicks are re-enabled.
            fragment.state = LotteryFragment.STATE_DONE;
            FragmentManagerActivity.canClick();
            fragment.setButtonRed();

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
