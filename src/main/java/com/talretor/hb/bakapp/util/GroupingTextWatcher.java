package com.talretor.hb.bakapp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number shown in groups of four digits ("6222 0212 3456 7890 123").
 */
final class GroupingTextWatcher implements TextWatcher {
	private final EditText editText;
	private boolean formatting;

	GroupingTextWatcher(EditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String formatted = CardNumberUtil.formatCardNumber(s.toString());
		if (!formatted.equals(s.toString())) {
			formatting = true;
			editText.setText(formatted);
			editText.setSelection(formatted.length());
			formatting = false;
		}
	}
}
