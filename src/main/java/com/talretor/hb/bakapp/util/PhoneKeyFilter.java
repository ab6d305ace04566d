package com.talretor.hb.bakapp.util;

import android.content.Context;

/**
 * The password recovery screen's name for SoftKeyboardHelper: keyListener closes the soft
 * keyboard when Enter is pressed in the phone field.
 */
public final class PhoneKeyFilter extends SoftKeyboardHelper {

	public PhoneKeyFilter(Context context) {
		super(context);
	}
}
