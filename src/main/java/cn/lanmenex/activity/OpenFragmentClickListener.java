/*
 * Click handler that switches the activity to a new LotteryFragment, passing false, 6 and 2 to
 * changeFragment, then closes the dialog that holds the button.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class OpenFragmentClickListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final FragmentManagerActivity activity;

    OpenFragmentClickListener(FragmentManagerActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.changeFragment(new LotteryFragment(activity), false, 6, 2);
        dialog.dismiss();
    }
}
