/*
 * Gives the web view focus on each press or release so page inputs can take typing; returning
 * false leaves the touch to the web view itself.
 */
package cn.lanmenex.activity;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final WebSiteFragment fragment;
	
	WebViewTouchListener(WebSiteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!view.hasFocus()) {
				view.requestFocus();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
