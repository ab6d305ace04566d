package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

/**
 * 回拨自动接听：发起回拨后(callBackPending)，服务器打来的电话响铃时自动接听
 *
 */
public class AutoAnswerReceiver extends BroadcastReceiver {

	/** 响铃后等待多久再接听(毫秒) */
	static final long ANSWER_DELAY = 2000;

	/** 自动接听开关(设置中的选项，发起回拨时打开，15秒后关闭) */
	public static boolean autoAnswer = false;

	/** 已发起回拨，正在等待服务器的来电 */
	public static boolean callBackPending = false;

	/** 来电正在响铃，等待自动接听 */
	static boolean pendingAnswer = false;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** 回拨等待超时后清除等待标志 */
	public final Runnable clearPendingTask = new ClearPendingTask();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			if (callBackPending && autoAnswer) {
				LogUtil.log("回拨来电，准备自动接听");
				pendingAnswer = true;
				handler.postDelayed(new AutoAnswerCheckTask(this), ANSWER_DELAY);
			}
		} else {
			// 已接听或已挂断
			pendingAnswer = false;
		}
	}

	static boolean isAutoAnswerEnabled(AutoAnswerReceiver receiver) {
		return autoAnswer && callBackPending;
	}

	static void startAnswer(AutoAnswerReceiver receiver) {
		handler.post(new AutoAnswerTask(receiver));
	}

	/** 接听正在响铃的电话 */
	static void answerCall() {
		TelecomManager telecomManager = (TelecomManager) MaxApplication.getInstance()
				.getSystemService(Context.TELECOM_SERVICE);
		try {
			telecomManager.acceptRingingCall();
		} catch (SecurityException e) {
			LogUtil.log("自动接听失败: " + e.getMessage());
		}
	}
}
