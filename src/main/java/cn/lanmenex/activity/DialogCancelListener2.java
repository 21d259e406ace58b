/*
 * Closes a WebSiteFragment result dialog without any other action; used for statuses other than
 * "1" and "-1".
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class DialogCancelListener2 implements View.OnClickListener {
	final WebSiteFragment fragment;
	private final CustomDialog dialog;
	
	DialogCancelListener2(WebSiteFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
