/*
 * Stores the chosen bank spinner position in the fragment's bankIndex, which ConfirmClickListener
 * uses to look up bankCards; both callbacks keep the spinner visible.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.widget.AdapterView;

class BankSelectListener implements AdapterView.OnItemSelectedListener {
	final ExchangeFragment exchangeFragment;

	BankSelectListener(ExchangeFragment exchangeFragment) {
		this.exchangeFragment = exchangeFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View container,
			int position, long id) {
		spinner.setVisibility(View.VISIBLE);
		exchangeFragment.bankIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> spinner) {
		spinner.setVisibility(View.VISIBLE);
	}
}
