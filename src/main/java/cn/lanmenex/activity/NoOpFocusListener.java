/*
 * Focus handler attached to the bank spinner; it does nothing, so focus changes have no effect.
 */
package cn.lanmenex.activity;

import android.view.View;

class NoOpFocusListener implements View.OnFocusChangeListener {
	final ExchangeFragment exchangeFragment;

	NoOpFocusListener(ExchangeFragment exchangeFragment) {
		this.exchangeFragment = exchangeFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
