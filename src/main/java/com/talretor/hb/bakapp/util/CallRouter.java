/*
 * Routes an outgoing call either to the callback screen (a()) or to the VOIP in-call screen (b()).
 * smartCall, callBack and freeCall clear and refill the shared static fields phoneNumber,
 * contactName, account, isFree and context, then call a() or b(), which read those fields back, so
 * only one call should be routed at a time. smartCall picks the route from MaxApplication.callMode
 * and the current network type. a() and groupChat also turn auto-answer on for 15 seconds through
 * resetTask.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talretor.hb.bakapp.receiver.AutoAnswerReceiver;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.ui.activity.HBCallBackView;
import com.talretor.hb.bakapp.ui.activity.HBInCallActivity;

import alvoVan.max.network.NetworkUtils;
import alvoVan.max.project.im.MaxApplication;

import java.io.Serializable;
import java.util.List;

/**
 * 统一呼叫接口
 */
public final class CallRouter {

	/**
	 * Created when the class loads; a no-argument Handler binds to the Looper of that thread, so
	 * the class must first be touched on a thread that has one.
	 */
	private static Handler handler = new Handler();
	private static String phoneNumber;
	private static Context context;
	private static String contactName;
	private static String account;
	private static AutoAnswerReceiver receiver = new AutoAnswerReceiver();
	private static Handler timeoutHandler = new Handler();
	private static Runnable resetTask = new ResetAutoAnswerTask();
	/**
	 * 0 means VOIP through b(), 1 means callback through a(); only smartCall sets it.
	 */
	private static int callMode;
	// 是否是免费的VOIP
	private static boolean isFree;

	/**
	 * Callback path. With no phone number it opens HBCallBackView by ACCOUNT, and only if an
	 * account is set. With a valid phone it opens the view by PHONE. Otherwise it only shows a
	 * toast. callBackPending is still set in every case, including when no screen opens.
	 */
	private static void a() {
		AutoAnswerReceiver.autoAnswer = MaxApplication.autoAnswer;
		// Removing the task first restarts the 15-second window on repeated calls, so only one
		// timer runs; when it fires, ResetAutoAnswerTask sets autoAnswer back to false.
		timeoutHandler.removeCallbacks(resetTask);
		timeoutHandler.postDelayed(resetTask, 15000);

		if (phoneNumber == null || "".equals(phoneNumber)) {
			if (account != null && !"".equals(account)) {
				Intent intent = new Intent(context,HBCallBackView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACCOUNT", account);
				bundle.putString("NAME", contactName);
				intent.putExtras(bundle);

				ActivityNavigator.startActivity(context, HBCallBackView.class, bundle);
				AppLog.log("callBackAccount");
			}
		} else {
			if (TextNormalizer.isPhoneNumber(phoneNumber)) {
				final Intent intent = new Intent(context,HBCallBackView.class);
				Bundle bundle = new Bundle();
				bundle.putString("PHONE", phoneNumber);
				bundle.putString("NAME", contactName);
				intent.putExtras(bundle);
				ActivityNavigator.startActivity(context, HBCallBackView.class, bundle);
			} else {
				new MessageToast(context, "手机号码不规范");
			}
			AppLog.log("callBackPhone");
		}

		AutoAnswerReceiver.callBackPending = true;
		// 超时自动清空标志
		handler.removeCallbacks(receiver.clearPendingTask);
		// As with resetTask, the earlier clear task is removed first, so the pending flag is
		// cleared 45 seconds after the latest callback.
		handler.postDelayed(receiver.clearPendingTask, 45000);
	}

	public static void smartCall(Context context, String number) {
	    if (!MaxApplication.getInstance().isReady(context) || NetworkChecker.getInstance(context).isNetworkUnavailable()) {
            return;
        }
		// Cleared so values from an earlier call don't carry into this one; this happens only
		// after the ready and network checks pass.
		phoneNumber = null;
		contactName = null;
		account = null;

		CallRouter.context = context;
		isFree = false;
		int networkType = NetworkTypes.getNetworkType(CallRouter.context);
		
		// Example: mode 0x113 with network type 3 gives callMode 0 (VOIP). Mode 0x112 gives VOIP
		// only on type 1. Mode 0x111 and any unknown mode always give callback.
		switch (MaxApplication.callMode) {
		case 0x111:
			callMode = 1; // 默认都是回拔
			break;
		case 0x112:
			if (1 == networkType) { // 当前wifi
				callMode = 0;
			} else {
				callMode = 1;
			}
			break;
		case 0x113:
			if (3 == networkType || 1 == networkType) {
				callMode = 0;
			} else {
				callMode = 1;
			}
			break;
		default:
			callMode = 1;
			break;
		}
		
		AppLog.log("--------智能拨号------------number=" + number);
		// This check runs after context and callMode are set, so an empty number still leaves
		// those updated.
		if (null == number || "".equals(number)) {
			new MessageToast(CallRouter.context, "亲，TA目前暂时不方便和您联络，请稍后再试!");
			return;
		}

		ContactInfo contactGroup = null;
		// An 8-character number that doesn't start with "0" is taken as a free account. For
		// example, "12345678" becomes account, and phoneNumber comes from the contact's first
		// phone, if it has one. A number such as "013812345678" is encoded and looked up as a
		// phone.
		if (!(number == null || "".equals(number)) && !number.startsWith("0")
				&& (number.length() == 8)) {
			account = number;
			isFree = true;
			// 判断是否是免费账号
			contactGroup = ContactLookup.findById(number);
			if (contactGroup != null && contactGroup.phoneCount > 0) {
				phoneNumber = NumberEncoder.encode(contactGroup.phones.get(0));
			}
		} else {
			phoneNumber = NumberEncoder.encode(number);
			contactGroup = ContactLookup.findByPhone(phoneNumber,
					CallRouter.context);
			isFree = false;
		}

		if (contactGroup != null) {
			// A matched contact replaces account with its key, even when the account came from the
			// dialled number.
			account = contactGroup.key;
			contactName = contactGroup.name;
		}

		switch (callMode) {
		case 0:
			System.out.println("VOIP");
			b();
			break;
		case 1:
			System.out.println("回拨");
			a();
			break;
		default:
			break;
		}
	}

	/**
	 * 群聊，回拔方式
	 */
	public static void groupChat(Context context, List<ContactInfo> list) {
		// Unlike the single-call entry points, this performs no ready or network check and doesn't
		// touch the shared call fields. It only arms auto-answer and passes the list on.
		AutoAnswerReceiver.autoAnswer = MaxApplication.autoAnswer;

		timeoutHandler.removeCallbacks(resetTask);
		timeoutHandler.postDelayed(resetTask, 15000);

		System.out.println("群聊");
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException unless the caller's List implementation is
		// Serializable.
		bundle.putSerializable("LIST", (Serializable) list);
		ActivityNavigator.startActivity(context, HBCallBackView.class, bundle);

	}

	/** VOIP拨号 */
	private static void b() {
		// VOIP path. It needs either a non-empty account or a valid phone number. If a call is
		// already in progress, nothing happens. If the VOIP client is offline, it shows a toast
		// and calls hangUp instead of opening HBInCallActivity.
		Bundle bundle = new Bundle();
		boolean freeCall = false;

		if ((account != null && account.length() > 0)
				|| TextNormalizer.isPhoneNumber(phoneNumber)) {
			freeCall = true;
		}
		if (freeCall) {
			bundle.putString("account", account);
			bundle.putString("phone", phoneNumber);
			bundle.putString("name", contactName);
			bundle.putBoolean("incoming", false);
			bundle.putBoolean("isfree", isFree);

			// 是否通话中
			if (!HBMainScreen.voipManager.isInCall()) {
				// 在线时如果不是WIFI，则提示流量计费；不在线则提示断开重连
				if (HBMainScreen.voipManager.isOnline()) {
					if (!NetworkUtils.isWifiConnected()) {
						new MessageToast(context, "目前正通过网络呼叫，将消耗流量0.2兆/分钟，建议后续通过WiFi直拨或回拨方式体验我们的服务。");
					}
					ActivityNavigator.startActivity(context, HBInCallActivity.class, bundle);
				} else {
					new MessageToast(context, "您与呼叫服务器的连接已经断开，正在为您重新连接。请稍候重新发起呼叫。");
					HBMainScreen.voipManager.hangUp();
				}
			}
		} else {
			new MessageToast(context, "手机号码不规范");
		}
	}

	/**
	 * 用户查找手机号，回拔方式
	 */
	public static void callBack(Context context, String number) {
	    // Fields are cleared before the ready and network checks here. account and isFree are left
	    // as they were.
	    phoneNumber = null;
		CallRouter.context = context;
		contactName = null;
		if (!MaxApplication.getInstance().isReady(context) || NetworkChecker.getInstance(context).isNetworkUnavailable()) {
            return;
        }

		if (null != number && number.length() > 0) {
			// The encoded number always goes to a(), which validates it; the contact lookup only
			// supplies the display name.
			phoneNumber = NumberEncoder.encode(number);
			ContactInfo contactGroup = ContactLookup.findByPhone(phoneNumber,
					CallRouter.context);
			if (contactGroup != null) {
				contactName = contactGroup.name;
			}
			a();
		} else {
			new MessageToast(CallRouter.context, "亲，TA目前暂时不方便和您联络，请稍后再试");
		}

	}

	/**
	 * 按免费账号拨打电话
	 */
	public static void freeCall(Context context, String number) {
		// The number is used as the account whatever its length, and the call always goes through
		// b() as a free VOIP call.
		phoneNumber = null;
		contactName = null;
		account = null;
		CallRouter.context = context;
		if (!MaxApplication.getInstance().isReady(context) || NetworkChecker.getInstance(context).isNetworkUnavailable()) {
            return;
        }
		AppLog.log("------------freeCall--------number=" + number);
		if (null == number || "".equals(number)) {
			new MessageToast(CallRouter.context, "亲，TA目前暂时不方便和您联络，请稍后再试");
			return;
		}
		ContactInfo contactGroup = null;
		account = number;
		// 通过账号找到相对应手机号码
		contactGroup = ContactLookup.findById(number);
		if (contactGroup != null) {
			contactName = contactGroup.name;
			if (contactGroup.phoneCount > 0) {
				phoneNumber = NumberEncoder.encode(contactGroup.phones.get(0));
			}
		}
		AppLog.log("免费VOIP------freeCall------account=" + account);
		isFree = true;
		b();
	}
}
