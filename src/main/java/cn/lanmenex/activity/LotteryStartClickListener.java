/*
 * Starts a draw when the lottery button is tapped, or shows the result dialog when the user's
 * total cannot cover the cost.
 */
package cn.lanmenex.activity;

import android.view.View;

import java.util.LinkedHashMap;

import cn.lanmenex.util.SoundUtil;

class LotteryStartClickListener implements View.OnClickListener {

	final LotteryFragment lottery;

	LotteryStartClickListener(LotteryFragment lottery) {
		this.lottery = lottery;
	}

	@Override
	public void onClick(View view) {
		// The total is charged before the server answers. For example, 50 with a cost of 20 stores
		// 30, while a cost of 60 gives -10 and opens the dialog instead.
		int total = Integer.valueOf(lottery.activity.getTotalMoney());
		total = total - lottery.cost;
		if (total < 0) {
			lottery.showResultDialog("积分不足，请刷新积分或去挖宝挣积分", lottery.offerId);
		} else {
			FragmentManagerActivity.unClick();
			lottery.activity.setTotalMoney(total + "");
			lottery.setButtonGray();
			// 进入旋转状态
			lottery.state = LotteryFragment.STATE_SPINNING;
			lottery.adapter.notifyDataSetChanged();	
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", FragmentManagerActivity.getCurrentUserId());
			// Reset to pending before the request so the blink chain keeps waiting until onResult
			// sets the outcome.
			lottery.resultStatus = 0;
			lottery.startRequest(ApiFragment.REQUEST_LOTTERY, params);
			SoundUtil.getInstance(lottery.getActivity()).playSound(0);
		}

	}

}
