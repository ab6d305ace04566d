// Stand-in for the app's backend, for running the app here: decodes the app's `ap`/`pc` parameters, hashes IM logins.
package standin.server;

import java.security.MessageDigest;

final class Codec {

	/**
	 * Reverses the client's UrlEncoder.toHex(UrlEncoder.encodeUrl(x)): 4 hex digits per char, then
	 * %hh and %uXXXX escapes. A value sent through toHex alone has no escapes and passes the
	 * second step unchanged.
	 */
	static String decode(String hex) {
		if (hex == null) {
			return null;
		}
		StringBuilder chars = new StringBuilder();
		try {
			for (int i = 0; i + 4 <= hex.length(); i += 4) {
				chars.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return unescape(chars.toString());
	}

	static String unescape(String s) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '%' && i + 6 <= s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
				out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && i + 3 <= s.length() && isHex(s, i + 1, 2)) {
				out.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static boolean isHex(String s, int from, int count) {
		for (int i = from; i < from + count; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** MD5 as lower-case hex, the hash both sides use for the IM login. */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Escapes text for an XML attribute or element. */
	static String xml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			// kept through attribute normalisation
			case '\n': out.append("&#10;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
