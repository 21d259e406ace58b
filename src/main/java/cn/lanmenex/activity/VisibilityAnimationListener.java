/*
 * Animation listener that makes a target view visible when the animation starts and hides it again
 * when the animation ends.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    private final String text;
    private final int visibilityType;
    private final View targetView;

    final FragmentManagerActivity activity;

    VisibilityAnimationListener(FragmentManagerActivity activity, View targetView, int visibilityType, final String text) {
        this.activity = activity;
        this.targetView = targetView;
        this.visibilityType = visibilityType;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        targetView.setVisibility(View.GONE);
        // Only type 20 also writes the stored text into the activity's static totalMoneyView after
        // hiding the view; other types only hide it.
        if(visibilityType == 20){
            FragmentManagerActivity.totalMoneyView.setText(text);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
