package com.talretor.hb.bakapp.util;

/**
 * Number and account text as the user typed it, brought to the form that is dialed and stored.
 */
public final class AccountCodec {

	/**
	 * The typed number without spaces, dashes and dial prefix; star codes such as "*1001#" pass
	 * unchanged. Never null.
	 */
	public static String normalizeNumber(String text) {
		if (text == null) {
			return "";
		}
		return NumberEncoder.encode(text.trim());
	}

	/** The plain form of a number, as normalizeNumber. */
	public static String encode(String text) {
		return normalizeNumber(text);
	}

	/** A stored or typed account or phone in the form the screens check and show, as normalizeNumber. */
	public static String decode(String text) {
		return normalizeNumber(text);
	}
}
