package com.talretor.hb.bakapp.util;

/**
 * Alipay payment settings handed over by the last notify reply.
 */
public final class AlipayConfig {
	public static String configValue;
}
