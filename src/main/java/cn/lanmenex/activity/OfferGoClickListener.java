/*
 * Handles the go-to-tasks button of the lottery result dialog. It closes the dialog, moves the
 * fragment to STATE_DISMISSED and opens the offer wall for an offer whose note parses to a count
 * above 0.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.bean.DetailInfo;
import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

class OfferGoClickListener implements View.OnClickListener {

	final LotteryFragment lottery;
	private final CustomDialog dialog;
	private final String offerId;
	
	OfferGoClickListener(LotteryFragment lottery, CustomDialog dialog,
			String offerId) {
		this.lottery = lottery;
		this.dialog = dialog;
		this.offerId = offerId;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		lottery.state = LotteryFragment.STATE_DISMISSED;
		lottery.adapter.notifyDataSetChanged();
		// An offerId of "-2" skips both searches and only shows the toast.
		if ("-2".equals(offerId)) {
			DialogUtil.showToast(lottery.getActivity(), "今日已经没有可做的任务了，请明天再来！");
			dialog.dismiss();
		}
		// 在offerItems集合中查找id，如果没有或者数量为0，选一个数量不为0的任务
		else {
			boolean hasFind = false;
			// 如果推荐id不可获得积分，则跳转到其他可获得积分id
			for (int i = 0; i < FragmentManagerActivity.offerItems.size(); i++) {
				DetailInfo item = FragmentManagerActivity.offerItems.get(i);
				if (offerId.equals(item.key)) {
					if (Integer.valueOf(item.note) > 0) {
						OfferWallHelper.showOffers(lottery.getActivity(), OfferWallHelper.caseServerIdToLocalId(offerId));
						hasFind = true;
						dialog.dismiss();
					}
					break;
				}
			}
			if (!hasFind) {
				// 如果id不存在或者获得的积分为0，遍历全部id，如果存在获得积分不为0的id，则跳转
				for (int i = 0; i < FragmentManagerActivity.offerItems.size(); i++) {
					DetailInfo item = FragmentManagerActivity.offerItems.get(i);
					if (Integer.valueOf(item.note) > 0) {
						OfferWallHelper.showOffers(lottery.getActivity(), OfferWallHelper.caseServerIdToLocalId(item.key));
						hasFind = true;
						dialog.dismiss();
						break;
					}
				}
				// 存在不可获得积分的id，但是无其他可获得积分的id，显示无可做任务
				if (!hasFind) {
					DialogUtil.showToast(lottery.getActivity(), "今日已经没有可做的任务了，请明天再来！");
				}
			}
		}
	}

}
