/*
 * Touch handler on the bank spinner; returning false leaves the event unconsumed, so the spinner
 * handles the touch normally.
 */
package cn.lanmenex.activity;

import android.view.MotionEvent;
import android.view.View;

class SpinnerTouchListener implements View.OnTouchListener {
	final ExchangeFragment exchangeFragment;

	SpinnerTouchListener(ExchangeFragment exchangeFragment) {
		this.exchangeFragment = exchangeFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
