package com.talretor.hb.bakapp.util;

/**
 * The signature of the lottery requests: MD5 of the parameter string as lower-case hex.
 */
public final class SignUtil {
	public static String sign(String text) {
		try {
			return HashUtil.hash(text);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
