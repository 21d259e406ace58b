/*
 * Dismiss handler of the status "-1" result dialog: however the dialog closes, it passes the
 * reply's total_money string to the activity's setTotalMoney.
 */
package cn.lanmenex.activity;

import android.content.DialogInterface;

class ExchangeDismissListener implements DialogInterface.OnDismissListener {
	final ExchangeFragment exchangeFragment;
	private final String totalMoney;

	ExchangeDismissListener(ExchangeFragment exchangeFragment, String totalMoney) {
		this.exchangeFragment = exchangeFragment;
		this.totalMoney = totalMoney;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		exchangeFragment.activity.setTotalMoney(totalMoney);
		
	}
}
