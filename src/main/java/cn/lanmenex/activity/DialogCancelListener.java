package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

/**
 * Dismisses the dialog without changing the inviter.
 */
class DialogCancelListener implements View.OnClickListener {
    /**
     * the fragment that showed the dialog
     */
    final InviterFragment fragment;
    /**
     * the dialog to dismiss
     */
    private final CustomDialog dialog;

    /**
     * the parameter for constructor.
     * 
     * @param fragment
     *            the fragment that showed the dialog
     * @param dialog
     *            the dialog to dismiss
     */
    DialogCancelListener(final InviterFragment fragment, final CustomDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog. The input still holds the new id and inviterId is unchanged, so
     * submitting again reopens the confirmation.
     */
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
