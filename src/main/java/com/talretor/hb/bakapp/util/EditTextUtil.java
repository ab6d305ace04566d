package com.talretor.hb.bakapp.util;

import android.text.InputType;
import android.widget.EditText;

/**
 * Sets up the account and phone fields of the login and register screens.
 */
public final class EditTextUtil {

	// These fields take numbers only, so the phone keypad is shown.
	public static void setup(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setSelection(editText.getText().length());
	}
}
