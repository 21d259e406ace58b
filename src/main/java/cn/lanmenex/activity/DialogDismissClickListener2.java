/*
 * OK button for result dialogs whose status is neither "1" nor "-1"; tapping it just dismisses
 * that dialog, which has no dismiss listener.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class DialogDismissClickListener2 implements View.OnClickListener {
	final ExchangeFragment exchangeFragment;
	private final CustomDialog dialog;

	DialogDismissClickListener2(ExchangeFragment exchangeFragment, CustomDialog dialog) {
		this.exchangeFragment = exchangeFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
