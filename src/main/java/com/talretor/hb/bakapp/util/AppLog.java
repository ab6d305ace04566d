package com.talretor.hb.bakapp.util;

/**
 * Short form of LogUtil for screen code; follows the same on/off switch.
 */
public final class AppLog {
	public static void log(String msg) {
		LogUtil.log("AppLog", msg);
	}
}
