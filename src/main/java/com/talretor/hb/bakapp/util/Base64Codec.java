package com.talretor.hb.bakapp.util;

import android.util.Base64;

/**
 * Base64 text to bytes (the keys and signatures RsaVerifier checks).
 */
public final class Base64Codec {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
