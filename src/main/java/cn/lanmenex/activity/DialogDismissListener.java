/*
 * Closes the success dialog that WebSiteFragment shows for status "1"; the activity refresh has
 * already run before the dialog opens.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
	final WebSiteFragment fragment;
	private final CustomDialog dialog;
	
	DialogDismissListener(WebSiteFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
