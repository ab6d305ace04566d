package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.talretor.hb.bakapp.ui.activity.HBCommonApp;

import alvoVan.max.request2.SwitchConfigRequest;

import java.util.Random;

/**
 * One-key registration by SMS. requestConfig asks the server for the SMS switch and the number
 * to text; executeStep texts a fresh key there and keeps it as last_sms_key, which the register
 * screen then sends to the server to get the new account.
 */
public final class AutoRegisterTool {
	private static AutoRegisterTool instance;

	final Context context;

	private final Handler configHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4880) {
				SwitchConfigRequest config = (SwitchConfigRequest) msg.obj;
				if (config.isSuccess()) {
					HBCommonApp.savePreference(context, "sendphone", config.getSendPhone());
					HBCommonApp.savePreference(context, "regswitch", "1".equals(config.getRegSwitch()));
					HBCommonApp.savePreference(context, "smsentrance", config.getCmwapEntrance());
				}
			}
		}
	};

	private AutoRegisterTool(Context context) {
		this.context = context;
	}

	public static synchronized AutoRegisterTool getInstance(Context context) {
		if (instance == null) {
			instance = new AutoRegisterTool(context.getApplicationContext());
		}
		return instance;
	}

	public void requestConfig() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simType = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
		new Thread(new SwitchConfigRequest(configHandler, simType)).start();
	}

	/**
	 * Texts the registration key while the server's switch is on and tries are left.
	 *
	 * @return whether the SMS was sent.
	 */
	public boolean executeStep(int triesLeft) {
		String sendPhone = context.getSharedPreferences("shared_file", Context.MODE_PRIVATE).getString("sendphone", "");
		String regSwitch = Boolean.TRUE.equals(HBCommonApp.getPreference(context, "regswitch", "0")) ? "1" : "0";
		if (triesLeft <= 0 || !"1".equals(regSwitch) || "".equals(sendPhone)) {
			return false;
		}
		String key = Long.toHexString(System.currentTimeMillis())
				+ Integer.toHexString(new Random().nextInt(0x10000));
		SharedPreferences.Editor editor = context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE).edit();
		editor.putString("last_sms_key", key);
		editor.commit();
		try {
			SmsManager.getDefault().sendTextMessage(sendPhone, null, key, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
