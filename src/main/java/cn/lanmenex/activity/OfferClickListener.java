/*
 * Closes an ExchangeFragment dialog and then opens the offer wall whose local id OfferWallHelper
 * maps from the server id given at construction.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.view.CustomDialog;

class OfferClickListener implements View.OnClickListener{
	final ExchangeFragment fragment;
	private final CustomDialog dialog;
	private final String serverId;
	
	OfferClickListener(ExchangeFragment fragment, CustomDialog dialog, String serverId) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.serverId = serverId;
		
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OfferWallHelper.showOffers(fragment.getActivity(), OfferWallHelper.caseServerIdToLocalId(serverId));
	}
}
