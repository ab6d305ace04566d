package com.talretor.hb.bakapp.util;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;

/**
 * Brings a phone number to its plain form: spaces, dashes and a dial prefix (86, +86, 12593 ...)
 * removed.
 */
public final class NumberEncoder {

	public static String encode(String number) {
		return ContactSyncHelper.normalizePhone(number);
	}
}
