package com.talretor.hb.bakapp.util;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;

/**
 * Number text checks used before dialing.
 */
public final class TextNormalizer {

	/** Drops punctuation (Chinese and Latin), spaces, dashes and brackets from a number. */
	public static String normalize(String number) {
		return T9Util.stripPunctuation(number);
	}

	/** A mobile number (11 digits) or a landline with area code. */
	public static boolean isPhoneNumber(String number) {
		return ContactSyncHelper.isValidPhone(number);
	}
}
