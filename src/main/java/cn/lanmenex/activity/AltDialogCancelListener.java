/*
 * Dialog button listener whose click cancels the dialog that raised it, keeping a reference to the
 * DialogOwner it was built for.
 */
package cn.lanmenex.activity;

import android.content.DialogInterface;

class AltDialogCancelListener implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    AltDialogCancelListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
