package cn.lanmenex.activity;

import android.content.DialogInterface;

class AltDialogCancelListener implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    AltDialogCancelListener(DialogOwner owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
