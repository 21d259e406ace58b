/*
 * Click handler that closes the given dialog when the view it is attached to is tapped.
 */
package cn.lanmenex.activity;

import android.view.View;

import cn.lanmenex.view.CustomDialog;

class DialogDismissClickListener implements View.OnClickListener {

	private final CustomDialog dialog;
	
	DialogDismissClickListener(HomeFragment fragment, CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
