/*
 * Copies a stored total into the activity when a dialog closes, and only when
 * CommonUtils.isAvailable accepts the value. The shown total therefore changes after the dialog
 * rather than while it is open.
 */
package cn.lanmenex.activity;

import android.content.DialogInterface;

import cn.lanmenex.util.CommonUtils;

class TotalMoneyDismissListener implements DialogInterface.OnDismissListener {

	final HomeFragment fragment;
	private final String totalMoney;
	
	TotalMoneyDismissListener(HomeFragment fragment, String totalMoney) {
		this.fragment = fragment;
		this.totalMoney = totalMoney;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (CommonUtils.isAvailable(totalMoney)) {
			fragment.activity.setTotalMoney(totalMoney);
		}
	}
	
}
