/*
 * Cancel button of the exchange confirmation dialog; tapping it only dismisses the dialog, so no
 * request is sent and no loading is shown.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class CancelClickListener implements View.OnClickListener {
	final ExchangeFragment exchangeFragment;
	private final CustomDialog dialog;

	CancelClickListener(ExchangeFragment exchangeFragment, CustomDialog dialog) {
		this.exchangeFragment = exchangeFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
