package cn.lanmenex.activity;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    DialogCancelListener3(DialogOwner owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
