package cn.lanmenex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter under the advice box at the text's length, as in "12/140".
 */
class AdviceTextWatcher implements TextWatcher {
	final AdviceFragment fragment;

	AdviceTextWatcher(AdviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.numberText.setText(s.length() + "/" + AdviceFragment.MAX_LENGTH);
	}
}
