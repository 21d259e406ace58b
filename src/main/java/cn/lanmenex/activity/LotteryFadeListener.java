package cn.lanmenex.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Runs when the fade animation ends: repeats the fade while the lottery result status is 0,
 * otherwise starts flipping this item.
 */
class LotteryFadeListener implements Animation.AnimationListener {
    /**
     * the listener that created this one
     */
    final ItemFadeOutListener parent;
    /**
     * the top view's container
     */
    private final RelativeLayout layout;
    /**
     * the fade animation
     */
    private final AlphaAnimation animation;
    /**
     * the top view, for flipping
     */
    private final NetworkImageView view;
    /**
     * position of the item
     */
    private final int index;

    LotteryFadeListener(ItemFadeOutListener parent, RelativeLayout layout, AlphaAnimation animation, NetworkImageView view, int index) {
        super();
        this.parent = parent;
        this.layout = layout;
        this.animation = animation;
        this.view = view;
        this.index = index;
    }

    /**
     * While resultStatus is still 0 the same fade restarts on the container, so it loops until
     * other code sets a nonzero status. Any nonzero value, failure codes included, moves on to the
     * flip.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        LotteryFragment fragment = parent.listener.adapter.fragment;
        if (fragment.resultStatus == 0) {
            layout.startAnimation(this.animation);

        } else {
            Animation backAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.back_scale);
            // The flip listener gets this listener so it can reach the fragment through the parent
            // chain.
            backAnimation.setAnimationListener(new NestedLotteryFlipListener(this, index, view));
            // Set after loading, so this one-second duration overrides the one in the back_scale
            // resource.
            backAnimation.setDuration(1000);
            view.startAnimation(backAnimation);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
