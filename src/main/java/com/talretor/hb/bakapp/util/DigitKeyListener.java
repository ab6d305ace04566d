package com.talretor.hb.bakapp.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits be typed (card numbers and card passwords).
 */
final class DigitKeyListener extends NumberKeyListener {
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
