package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The offer of the 360 app store: shown while that store is not installed.
 */
public final class AppConfig {
	public static final String QIHOO_PACKAGE_NAME = "com.qihoo.appstore";

	public static boolean shouldShowQihoo360(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QIHOO_PACKAGE_NAME, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}
}
