/*
 * Runs a staged network check on a background thread and stores each stage's results in fields of
 * the analysis activity. After each stage it starts uiUpdater on a new thread. Which stage runs is
 * chosen by which activity fields are still null, so each pass through the loop performs one
 * stage. The stages are: local address and SIM label; network type and state; server resolution,
 * DNS and web reachability; and the call server requests. Progress goes 20, 40, 70, 100, and the
 * no-network and failure paths jump to step 99 at 100.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import alvoVan.max.request2.UrlEncoder;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.DomainConfig;

public final class NetworkCheckTask implements Runnable {

	final AnalysisNetworkActivity activity;
	/**
	 * Checked against 100 after each stage; reaching 100 clears resumed and ends the loop.
	 */
	int retryCount = 0;
	Runnable uiUpdater;

	public NetworkCheckTask(final AnalysisNetworkActivity activity) {
		this.activity = activity;
		retryCount = 0;
		uiUpdater = new NetworkStatusPoller(this);
	}

	/**
	 * Returns null when the device has no network of the given type.
	 */
	private static State getNetworkState(final Context context,
			final int networkType) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getNetworkInfo(networkType);
		return info == null ? null : info.getState();
	}

	private static String getLocalIp() {
		try {
			for (final Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress
								.getHostAddress().toString())) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (final Exception ex) {
		}
		return "0.0.0.0";
	}

	/**
	 * Reads the proxy column of the preferred APN. A null context, no row, a null proxy or a
	 * SecurityException all give an empty string.
	 */
	private static String getApnProxy(final Context context) {
		String retval = "";
		if (context == null) {
			return "";
		}
		try {
			final Cursor c = context.getContentResolver().query(
					AnalysisNetworkActivity.PREFERRED_APN_URI, new String[] {
							"_id", "apn", "type", "proxy" }, null, null, null);
			c.moveToFirst();
			if (c.isAfterLast())
				return "";
			retval = c.getString(3);
			if (retval == null) {
				retval = "";
			}
		} catch (final SecurityException e) {
			e.printStackTrace();
		}
		return retval;
	}

	// replaces characters after the first dot with '*', one per pass on the original string
	private static String maskAddress(final String address) {
		// The address must contain a dot followed by at least five characters. Otherwise substring
		// or charAt throws, and run ends the check through its catch block.
		final int position = address.indexOf(".");
		String ret = address.substring(position, position + 4);
		for (int i = 1; i < 6; i++) {
			Log.i("=====", address.charAt(position + i) + "");
			ret = address.replace(
					address.charAt(position + i), '*');
			Log.i("=====", ret);
		}
		return ret;
	}

	/**
	 * Maps the SIM operator code to a display label. An empty or unlisted code, or any exception,
	 * leaves the default label.
	 */
	private static String getOperatorName(final Context context) {
		String IMEI = "未知";
		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String code = telephonyManager.getSimOperator();
			Log.i("sim卡编码=", code);
			if (code.length() > 0) {
				if (code.equals("46000") || code.equals("46002") || code.equals("46007")) {
					IMEI = " 中国移动";
				} else if (code.equals("46001")) {
					IMEI = "中国联通";
				} else if (code.equals("46003")) {
					IMEI = "中国电信";
				}
			}
		} catch (final Exception e) {
		}
		return IMEI;
	}

	// also records the SIM operator type when on a mobile network
	private static String getNetworkType(final Context context) {
		// Returns the no-network label for a null context or when neither Wi-Fi nor mobile is
		// connected. Wi-Fi is checked first and wins.
		if (context == null) {
			return "无网络";
		}
		if (getNetworkState(context, ConnectivityManager.TYPE_WIFI) == State.CONNECTED) {
			return "WIFI";
		}
		// On mobile, the listed SIM codes set simOperatorType to 0, 1 or 2, and any other or empty
		// code sets 3. An APN without a proxy gives the first label and one with a proxy gives the
		// second.
		if (getNetworkState(context, ConnectivityManager.TYPE_MOBILE) == State.CONNECTED) {
			final String code = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			if (code.length() > 0) {
				if (code.equals("46000") || code.equals("46002") || code.equals("46007")) {
					AnalysisNetworkActivity.simOperatorType = 0;
				} else if (code.equals("46001")) {
					AnalysisNetworkActivity.simOperatorType = 1;
				} else if (code.equals("46003")) {
					AnalysisNetworkActivity.simOperatorType = 2;
				} else {
					AnalysisNetworkActivity.simOperatorType = 3;
				}
			} else {
				AnalysisNetworkActivity.simOperatorType = 3;
			}
			final String proxy = getApnProxy(context);
			return proxy != null && proxy.equals("") ? "CMNET" : "CMWAP";
		}
		return "无网络";
	}

	@Override
	public final void run() {

		try {
			// each pass runs the next pending check step until done or stopped
			while (activity.resumed) {

				// First stage: runs while serverAddress2 is unset, then sets it so later passes
				// move on.
				if (activity.serverAddress2 == null) {

					activity.serverAddress2 = InetAddress.getLocalHost();

					activity.ipAddress = NetworkCheckTask.getLocalIp();

					activity.simType = NetworkCheckTask.getOperatorName(activity);
					activity.checkStep = 0;
					activity.progress = 20;
					new Thread(uiUpdater).start();
					// Each stage pauses before the next pass: 1500 ms here, and 500 ms in the
					// no-network case.
					Thread.sleep(1500);
					// These empty branches only let the loop stop when retryCount has reached 100
					// or resumed was cleared during the pause.
					if (retryCount != 100) {

					} else {
						activity.resumed = false;
						break;
					}
					if (activity.resumed) {

					} else {
						break;
					}

				} else {
					// Second stage: the connectivity manager is fetched once, and the active
					// network supplies type and state.
					if (activity.connectivityManager == null) {

						activity.connectivityManager = (ConnectivityManager) activity
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						activity.networkInfo = activity.connectivityManager
								.getActiveNetworkInfo();
						if (activity.networkInfo != null) {

							activity.netType = activity.networkInfo
									.getTypeName()
									+ "-->"
									+ NetworkCheckTask
											.getNetworkType(activity);
							activity.netState = activity.networkInfo
									.getDetailedState() + "";
							activity.checkStep = 21;
							activity.progress = 40;
							new Thread(uiUpdater).start();
							Thread.sleep(1500);
							if (retryCount != 100) {

							} else {
								activity.resumed = false;
								break;
							}
							if (activity.resumed) {

							} else {
								break;
							}
						} else {
							// Without an active network the step is 99 at 100. connectivityManager
							// is now set, so any further pass goes on to the server stage.
							activity.netState = "网络不可用";
							activity.checkStep = 99;
							activity.progress = 100;
							new Thread(uiUpdater).start();
							Thread.sleep(500);
							if (retryCount != 100) {

							} else {
								activity.resumed = false;
								break;
							}
							if (activity.resumed) {

							} else {
								break;
							}
						}
					} else {

						// Third stage: an unresolvable host makes getByName throw, which ends the
						// check through the catch block.
						activity.serverAddress1 = InetAddress
								.getByName(activity.host);

						if (activity.serverAddress1 != null) {

							final String[] helpArr = activity.serverAddress1
									.getHostAddress().split("\\.");
							activity.serverAddress = helpArr[0] + ".*.*."
									+ helpArr[3] + activity.port;

							final int ip = activity.dhcpInfo.dns1;
							activity.dnsAddress = (ip & 0xFF) + "."
									+ ((ip >> 8) & 0xFF) + "."
									+ ((ip >> 16) & 0xFF) + "."
									+ (ip >> 24 & 0xFF);

							activity.serverDomain = maskAddress(activity.serverAddress1
									.getHostName());

							// connServer holds the result of checking a fixed public web address.
							activity.connServer = AnalysisNetworkActivity
									.checkUrlConnection("http://www.baidu.com/");
							activity.checkStep = 41;
							activity.progress = 70;
							new Thread(uiUpdater).start();
							Thread.sleep(1500);
							if (retryCount != 100) {

							} else {
								activity.resumed = false;
								break;
							}
							if (activity.resumed) {

							} else {
								break;
							}
						} else {
							continue;
						}
						// Fourth stage, run on every pass once the earlier fields are set: two
						// requests go to the configured call server. The first carries the hex of
						// the URL-encoded nickname and device id.
						activity.connCallServer = AnalysisNetworkActivity
								.checkUrlConnection(DomainConfig.vMasterDomain
										+ DomainConfig.domainPage
										+ "?cd=0020&si=6&vi=608281000"
										+ "&vc="
										+ DomainConfig.defaultDomain
										+ "&"
										+ "ap="
										+ UrlEncoder
												.toHex(UrlEncoder
														.encodeUrl(ServerConfig
																.getNickname()
																+ ","
																+ ServerConfig
																		.getDeviceId()))
										+ "&lw=2");
						final StringBuilder sb = new StringBuilder();
						sb.append(DomainConfig.vMasterDomain);
						sb.append(DomainConfig.domainPage);
						sb.append("?si=5&cd=0001&pn=");
						sb.append(ServerConfig.getSessionId());
						sb.append("&vi=");
						sb.append("608281000");
						sb.append("&tk=" + System.currentTimeMillis());
						sb.append("&ap="
								+ UrlEncoder.toHex(UrlEncoder
										.encodeUrl(",,,null")));

						activity.openWangye = AnalysisNetworkActivity
								.checkUrlConnection(sb.toString());
						// Step 71 at 100 is the last stage, and the loop repeats this stage until
						// it is stopped.
						activity.checkStep = 71;
						activity.progress = 100;
						new Thread(uiUpdater).start();
						Thread.sleep(1500);
						if (retryCount != 100) {

						} else {
							activity.resumed = false;
							break;
						}
						if (activity.resumed) {

						} else {
							break;
						}
					}

				}
			}

		} catch (final Exception e) {
			// Any exception clears resumed and reports step 99 at 100 through one more uiUpdater
			// run.
			e.printStackTrace();
			activity.resumed = false;
			activity.checkStep = 99;
			activity.progress = 100;
			new Thread(uiUpdater).start();
		}

	}

}
