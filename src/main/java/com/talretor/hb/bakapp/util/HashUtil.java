package com.talretor.hb.bakapp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hash of the IM login: MD5 as lower-case hex.
 */
public final class HashUtil {
	public static String hash(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest;
		try {
			digest = md.digest(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			digest = md.digest(text.getBytes());
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
