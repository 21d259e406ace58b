/*
 * Recolors the account input after every edit: light gray while the text exactly matches the saved
 * account, dark black otherwise.
 */
package cn.lanmenex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AccountTextWatcher implements TextWatcher {
	final ExchangeFragment exchangeFragment;

	AccountTextWatcher(ExchangeFragment exchangeFragment) {
		this.exchangeFragment = exchangeFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A null savedAccount never matches, so the input stays dark black for types that have no
		// saved account.
		if (s.toString().equals(exchangeFragment.savedAccount)) {
			exchangeFragment.accountInput
					.setTextColor(exchangeFragment.getResources().getColor(R.color.light_gray));
		} else {
			exchangeFragment.accountInput
					.setTextColor(exchangeFragment.getResources().getColor(R.color.dark_black));
		}
	}
}
