/*
 * Handles the "-1" result dialog in WebSiteFragment: closes it, then opens the offer wall that
 * OfferWallHelper maps from the page's "jump_id".
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.view.CustomDialog;

class OfferJumpListener implements View.OnClickListener {
	final WebSiteFragment fragment;
	private final String jumpId;
	private final CustomDialog dialog;
	
	OfferJumpListener(WebSiteFragment fragment, CustomDialog dialog, String jumpId) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.jumpId = jumpId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OfferWallHelper.showOffers(fragment.getActivity(), OfferWallHelper.caseServerIdToLocalId(jumpId));
	}
}
