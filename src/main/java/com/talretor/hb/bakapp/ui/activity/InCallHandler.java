/*
 * Turns call event codes received as messages into in-call screen changes: starting and stopping
 * the ringtone, entering talking mode with the timer and mute button, and handling release with a
 * toast or a dialog. A 404 release schedules InCallTimeoutTask, which later posts 103 to the
 * activity's callHandler so a call-back dialog can be offered. Each dialog button listener reaches
 * the activity through this handler.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

import java.util.Timer;

final class InCallHandler extends Handler {
	final HBInCallActivity activity;

	InCallHandler(HBInCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Registration happens only when not already registered, so a repeated 4353 does not
		// register twice.
		case 4353:
			if (!VoipProxy.isRegistered()) {
				VoipProxy.register();
			}
			break;
		case 4368:
			LogUtil.debug("---->", "login success");
			break;
		case 4369:
			LogUtil.debug("---->", "login failed...");
			// Without the server connection no call can go on, so a toast is shown and the screen
			// is finished.
			new MessageToast(activity.appInstance, "与呼叫服务器的链接已经断开，无法进行呼叫");
			HBInCallActivity.finishCall(activity);
			break;
		case 4354:
			LogUtil.debug("---->", "incoming...");
			activity.startRingtone();
			activity.callInfoView.setCallingState(false);
			break;
		case 4355:
			LogUtil.debug("---->", "out going call...");
			activity.startRingtone();
			break;
		case 4360:
			LogUtil.debug("----->", "start play remote ringback tone...");
			activity.stopRingtone();
			break;
		case 4356:
			LogUtil.debug("---->", "talking...");
			activity.stopRingtone();
			HBInCallActivity.enterTalkingMode(activity);
			activity.callInfoView.showTalkingState();
			activity.callInfoView.startTimer();
			activity.findViewById(R.id.mute_layout).setClickable(true);
			activity.findViewById(R.id.MuteButton)
					.setBackgroundResource(R.xml.call_silence_open_btn_selector);
			// The vibration on connect happens for outgoing calls only; an incoming call already
			// vibrated when the answer button was clicked.
			if (!activity.incoming) {
				activity.vibrator.vibrate(activity.vibratePattern, -1);
			}
			break;
		case 4357:
			LogUtil.debug("---->", "call release...");
			// arg1 holds the release code. VoipService turns it into display text, and code 603 on
			// an incoming call gets a call-rejected text instead.
			String errorMsg = VoipService
					.codeToMessage(message.arg1);
			if (603 == message.arg1 && activity.incoming) {
				errorMsg = "呼叫已拒绝";
			}
			if (404 == message.arg1) {
				// give the peer more time, then report no answer
				Timer timer = new Timer();
				// 0x4e20 is 20000, so case 103 runs 20 seconds later. Until then the ringtone
				// keeps playing and the call is not hung up.
				timer.schedule(new InCallTimeoutTask(this), 0x4e20L);
			}
			else
			{
				activity.stopRingtone();
				if (activity.voipCall != null) {
					activity.voipCall.hangUpAsync();
				}
				if (518 == message.arg1) {
					// Code 518 always re-registers with the VoIP service, whether or not it is
					// already registered.
					VoipProxy.register();
				}
				// Code 402 with volumeLocked false takes the balance path. If the current activity
				// has a hostView, a toast is shown and the screen finished. Otherwise a recharge
				// dialog opens, unless the activity is already finishing.
				if (402 == message.arg1
						&& !activity.volumeLocked) {
					if (MaxApplication.getInstance()
							.getCurrentActivity().hostView != null) {
						new MessageToast(activity.appInstance, errorMsg);
						HBInCallActivity.finishCall(activity);
					} else if (!activity.isFinishing()) {
						new AlertDialog.Builder(activity.appInstance)
								.setTitle("提示")
								.setMessage("您的余额已不足，立即充值优惠多，充得多送更多，马上充值？")
								.setPositiveButton("确定",
										(new RechargeConfirmListener(this)))
								.setNegativeButton("取消",
										new InCallDismissListener(this)).show();
					}
				} else {
					// A null message or volumeLocked set suppresses only the toast; the screen is
					// finished either way.
					if (errorMsg != null && !activity.volumeLocked) {
						new MessageToast(activity.appInstance, errorMsg);
					}
					HBInCallActivity.finishCall(activity);
				}
			}
			break;
		case 4358:
			LogUtil.debug("---->", "cancel_call...");
			activity.stopRingtone();
			if (activity.voipCall != null) {
				activity.voipCall.hangUpAsync();
			}
			HBInCallActivity.finishCall(activity);
			break;
		// the peer did not answer in time
		case 103:
			// Reached 20 seconds after a 404 release; this does the ringtone stop and hang-up that
			// the 404 branch skipped.
			activity.stopRingtone();
			if (activity.voipCall != null) {
				activity.voipCall.hangUpAsync();
			}
			if (MaxApplication.getInstance().getCurrentActivity().hostView != null) {
				// Example: with an empty peerName and phone "123", the toast shows "123" followed
				// by the no-answer text.
				String phoneNumber = activity.peerName;
				if (phoneNumber == null || phoneNumber.equals("")) {
					phoneNumber = activity.phone;
				}
				phoneNumber += "没有接听您的来电，请稍后重试";
				new MessageToast(activity.appInstance, phoneNumber);
				HBInCallActivity.finishCall(activity);
			} else if (!activity.isFinishing()) {
				new AlertDialog.Builder(activity.appInstance).setTitle("提示").setMessage("对方没有接听您的电话，是否用回拨方式拨通TA？").setPositiveButton("确定", new CallBackConfirmListener(this))
						.setNegativeButton("取消", new InCallCancelListener(this)).show();
			}
			break;
		}
		// Every message, handled here or not, also goes to Handler's default handleMessage.
		super.handleMessage(message);
	}
}
