/*
 * Touch listener that never consumes events: returning false lets the view handle every touch as
 * usual.
 */
package cn.lanmenex.activity;

import android.view.MotionEvent;
import android.view.View;

class LoadingTouchListener implements View.OnTouchListener {

	LoadingTouchListener(LoadingActivity activity) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

}
