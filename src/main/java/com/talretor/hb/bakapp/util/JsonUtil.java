package com.talretor.hb.bakapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "k1=v1<sep>k2=v2..." into a JSONObject; each pair is split at its first '=' and the
 * values are kept as they are.
 */
public final class JsonUtil {
	public static JSONObject parseParams(String src, String sep) {
		JSONObject json = new JSONObject();
		String[] pairs = src.split(sep);
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq < 0) {
				continue;
			}
			try {
				json.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
