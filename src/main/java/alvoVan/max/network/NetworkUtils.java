package alvoVan.max.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import alvoVan.max.project.im.MaxApplication;

/**
 * The phone's network: WiFi or not, the network type and the SIM operator.
 */
public final class NetworkUtils {
	/** The network type last read by NetworkChecker (see getNetworkType). */
	public static int apnIndex = 0;

	/** 0 no network, 1 WiFi, 2 mobile network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isWifiConnected() {
		return getNetworkType(MaxApplication.getInstance()) == 1;
	}

	public static String getSimOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null ? "" : name;
	}
}
