/*
 * Button listener that cancels the clicked dialog, holding a reference to the DialogOwner it was
 * created for.
 */
package cn.lanmenex.activity;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    DialogCancelListener3(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
