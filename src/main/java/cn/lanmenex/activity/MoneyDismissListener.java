/*
 * Pushes the new balance string to the hosting activity whenever the dialog closes, by button,
 * back key or otherwise.
 */
package cn.lanmenex.activity;

import android.content.DialogInterface;

class MoneyDismissListener implements DialogInterface.OnDismissListener {
	private final String money;
	final ExchangeFragment fragment;
	
	MoneyDismissListener(ExchangeFragment fragment, String money) {
		this.fragment = fragment;
		this.money =money;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.activity.setTotalMoney(money);
	}
}
