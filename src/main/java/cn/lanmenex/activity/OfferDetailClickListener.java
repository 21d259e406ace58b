/*
 * On click, opens the offer wall for this offer in the activity and then closes the dialog. The
 * offer's note holds a server-side id, which OfferWallHelper.caseServerIdToLocalId converts to a
 * local id before showOffers uses it.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.bean.ContactInfo;
import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.view.CustomDialog;

class OfferDetailClickListener implements View.OnClickListener {
    private final ContactInfo offer;
    private final CustomDialog dialog;
    final FragmentManagerActivity activity;

    OfferDetailClickListener(FragmentManagerActivity activity, ContactInfo offer, CustomDialog dialog) {
        this.activity = activity;
        this.offer = offer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        OfferWallHelper.showOffers(activity, OfferWallHelper.caseServerIdToLocalId(offer.note));
        dialog.dismiss();
    }
}
