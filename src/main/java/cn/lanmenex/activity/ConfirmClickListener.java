/*
 * Sends the confirmed exchange: shows loading, builds the request parameters from the fragment's
 * current inputs and selections, starts the REQUEST_EXCHANGE call and closes the confirmation
 * dialog.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.widget.CheckBox;

import java.util.LinkedHashMap;

import cn.lanmenex.util.DeviceInfo;
import cn.lanmenex.view.CustomDialog;

class ConfirmClickListener implements View.OnClickListener {
	final ExchangeFragment exchangeFragment;
	private final CheckBox quanCheckBox;
	private final CustomDialog dialog;

	ConfirmClickListener(ExchangeFragment exchangeFragment,
			CheckBox quanCheckBox, CustomDialog dialog) {
		this.exchangeFragment = exchangeFragment;
		this.quanCheckBox = quanCheckBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		exchangeFragment.showLoading(exchangeFragment.getActivity());
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", FragmentManagerActivity.getCurrentUserId());
		params.put("device_id", DeviceInfo.getIMEI(exchangeFragment.getActivity()));
		params.put("account", exchangeFragment.accountInput.getText().toString().trim());
		// Bank-card types also send the trimmed card number and the key of the bankCards entry at
		// the spinner position stored in bankIndex.
		if ("bankcard".equals(exchangeFragment.activity.exchangeTypes.get(
				exchangeFragment.typeIndex).extra)) {
			params.put("bankAccount", exchangeFragment.bankCardInput.getText().toString()
					.trim());
			params.put("bankId",
					FragmentManagerActivity.bankCards.get(exchangeFragment.bankIndex).key);
		}
		params.put("prize_id",
				exchangeFragment.exchangeItems.get(exchangeFragment.selectedIndex).key);
		// "1" only when the coupon box, shown solely for qualifying costs, is checked.
		params.put("is_use_quan", quanCheckBox.isChecked() ? "1" : "0");
		exchangeFragment.startRequest(ApiFragment.REQUEST_EXCHANGE, params);
		dialog.dismiss();
	}
}
