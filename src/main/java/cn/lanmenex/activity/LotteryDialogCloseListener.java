/*
 * Closes the lottery result dialog, moves the fragment to STATE_DISMISSED and refreshes the grid.
 * The grid's items are then rebuilt without any animation.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class LotteryDialogCloseListener implements View.OnClickListener {

	final LotteryFragment lottery;
	private final CustomDialog dialog;
	
	LotteryDialogCloseListener(LotteryFragment lottery, CustomDialog dialog) {
		this.lottery = lottery;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		lottery.state = LotteryFragment.STATE_DISMISSED;
		lottery.adapter.notifyDataSetChanged();
	}

}
