/*
 * Click listener that closes the CustomDialog it was built with when the clicked view fires; the
 * activity passed in is not used by the click itself.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final FragmentManagerActivity activity;

    DismissClickListener(FragmentManagerActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
