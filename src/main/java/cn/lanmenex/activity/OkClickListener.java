/*
 * OK button of the status "1" result dialog; dismissing also fires the MoneyDismissListener that
 * showResultDialog set.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class OkClickListener implements View.OnClickListener {
	final ExchangeFragment exchangeFragment;
	private final CustomDialog dialog;

	OkClickListener(ExchangeFragment exchangeFragment, CustomDialog dialog) {
		this.exchangeFragment = exchangeFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
