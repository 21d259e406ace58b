/*
 * OK handler of the share reward dialog: applies the total money from the reply to the hosting
 * activity, then dismisses the dialog.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class ShareRewardClickListener implements View.OnClickListener {
	private final String totalMoney;
	private final CustomDialog dialog;
	final ShareFragment fragment;
	
	ShareRewardClickListener(ShareFragment fragment, String totalMoney, CustomDialog dialog) {
		this.fragment = fragment;
		this.totalMoney = totalMoney;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		fragment.activity.setTotalMoney(totalMoney);
		dialog.dismiss();
	}
	
}
