/*
 * Click handler that opens the offer's link inside the app, then closes the dialog that holds the
 * button.
 */
package cn.lanmenex.activity;

import android.os.Bundle;
import android.view.View;

import cn.lanmenex.bean.ContactInfo;
import cn.lanmenex.view.CustomDialog;

class OpenUrlClickListener implements View.OnClickListener {
    private final ContactInfo offer;
    private final CustomDialog dialog;
    final FragmentManagerActivity activity;

    OpenUrlClickListener(FragmentManagerActivity activity, ContactInfo offer, CustomDialog dialog) {
        this.activity = activity;
        this.offer = offer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WebSiteFragment webSite = new WebSiteFragment(activity);
        Bundle bundle = new Bundle();
        // The offer's note is passed as the page address under "url". The new WebSiteFragment
        // reads it from its arguments, and changeFragment receives false, 13 and 2.
        bundle.putString("url", offer.note);
        webSite.setArguments(bundle);
        activity.changeFragment(webSite, false, 13, 2);
        dialog.dismiss();
    }
}
