package com.talretor.hb.bakapp.util;

import android.content.Context;

/**
 * The recharge screens' name for SoftKeyboardHelper: keyListener closes the soft keyboard when
 * Enter is pressed in the field it is set on.
 */
public final class EnterKeyHelper extends SoftKeyboardHelper {

	public EnterKeyHelper(Context context) {
		super(context);
	}
}
