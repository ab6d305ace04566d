package com.talretor.hb.bakapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talretor.hb.bakapp.util.LogUtil;

/**
 * The ticket hotline redialer of SpringTransportApp: dials "phone_number" straight from the phone
 * and, while "call_way" (auto redial) is on, dials it again each time a call ends, until the
 * "hb.action.stoprecall" broadcast (结束抢票) comes. With "response_way" on, each call runs on the
 * speaker so the user hears the line being answered.
 */
public class LoopCallService extends Service {

	/** Pause between a call ending and the next dial. */
	static final long REDIAL_DELAY = 3000;

	private String number;
	private boolean redial;
	private boolean speaker;
	private boolean inCall;
	private Handler handler = new Handler();
	private TelephonyManager telephonyManager;

	private Runnable dialTask = new Runnable() {
		@Override
		public void run() {
			dial();
		}
	};

	private PhoneStateListener callListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				inCall = true;
				if (speaker) {
					((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
				}
			} else if (state == TelephonyManager.CALL_STATE_IDLE && inCall) {
				inCall = false;
				if (redial) {
					handler.postDelayed(dialTask, REDIAL_DELAY);
				} else {
					stopSelf();
				}
			}
		}
	};

	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter filter = new IntentFilter("hb.action.stoprecall");
		if (Build.VERSION.SDK_INT >= 33) {
			// only this app's 结束抢票 button sends it
			registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(stopReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras == null || extras.getString("phone_number") == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		number = extras.getString("phone_number");
		redial = extras.getBoolean("call_way", true);
		speaker = extras.getBoolean("response_way", true);
		handler.removeCallbacks(dialTask);
		dial();
		return START_NOT_STICKY;
	}

	private void dial() {
		try {
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
		} catch (Exception e) {
			LogUtil.debug("LoopCallService", "dial failed: " + e);
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(dialTask);
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
