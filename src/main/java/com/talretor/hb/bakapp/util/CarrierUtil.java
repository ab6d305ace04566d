package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The carrier of the SIM card, told by its operator code (MCC+MNC).
 */
public final class CarrierUtil {

	private CarrierUtil() {
	}

	/**
	 * The carrier's service number that answers query SMS: 10086 China Mobile, 10010 China Unicom,
	 * 10001 China Telecom. A SIM of no known carrier (or none) is taken as China Mobile's, the
	 * largest, so the result is never null.
	 */
	public static String getServiceNumber(Context context) {
		String code = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			code = telephonyManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("46001".equals(code)) {
			return "10010";
		} else if ("46003".equals(code)) {
			return "10001";
		}
		return "10086";
	}
}
