/*
 * Static state and entry points for copying device phone numbers into the app's own account.
 * syncPhoneContacts and reconcileContacts each stop the contacts observer, set syncing and start a
 * worker thread, which calls registerObserver and clears syncing on its normal completion path. A
 * boolean in the account_state preferences gates addAccount, and the sync entry points and
 * addAccount do nothing below API level 14. normalizePhone and isValidPhone are shared by both
 * threads, so stored numbers and fresh ones compare alike.
 */
package com.talretor.hb.bakapp.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 联系人账户同步辅助类.
 * 
 */
public final class ContactSyncHelper {
	/**
	 * Written by the worker threads and read on the main thread by ContactChangeObserver;
	 * package-private so the threads can clear it.
	 */
	static boolean syncing = false;
	private static boolean observing = false;
	/**
	 * Created once, with the context of the first registerObserver call, and reused by every later
	 * register and unregister.
	 */
	private static ContactChangeObserver observer = null;
	/**
	 * Delivers observer callbacks and account-removal results on the main thread.
	 */
	private static Handler mainHandler = new ContactHandler(Looper
			.getMainLooper());

	/**
	 * 完成同步相关配置数据的存储
	 */
	public static void saveAccountFlag(Context context, boolean flag) {
		// true is written while the account is being removed and false by AccountActivity before
		// adding; addAccount refuses while it is true.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"account_state", Context.MODE_PRIVATE).edit();
		editor.putBoolean("add_account", flag);
		editor.commit();
	}

	/**
	 * @return true the observer is registered , false is not.
	 */
	public static boolean isObserving() {
		return observing;
	}

	/** 添加账户 */
	public static boolean addAccount(Context context) {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is the API level as a string; a value that won't parse counts as
			// unsupported.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		// The account gets no password, and automatic contact sync is switched off for it, so
		// copying is done only by the threads here.
		if (sdkVersion >= 14 && !isAccountFlagSet(context)) {
			AccountManager accountManager = AccountManager.get(context);
			Account account = new Account("handbb", "com.handbb.app");
			boolean ret = accountManager.addAccountExplicitly(account, null,
					null);
			ContentResolver.setSyncAutomatically(
					account, ContactsContract.AUTHORITY, false);
			return ret;
		} else {
			return false;
		}
	}

	/** 校验手机号的正确性 */
	public static boolean isValidPhone(String text) {
		boolean ret = false;
		// Null or empty input is false. A leading 0 selects the landline pattern: 0, two digits,
		// then 8 or 9 digits, e.g. 01012345678. Otherwise 1, then 3, 4, 5, 7 or 8, then nine more
		// digits, e.g. 13800138000.
		String mobiletext = "^(0[0-9][0-9]|13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$";
		String phonetext = "^(0[0-9][0-9])[0-9]{8,9}$";
		if (text != null && !"".equals(text)) {
			Pattern mobilepattern = Pattern.compile(mobiletext);
			Pattern phonepattern = Pattern.compile(phonetext);
			if (text.substring(0, 1).equals("0")) {
				ret = phonepattern.matcher(text).matches();
			} else {
				ret = mobilepattern.matcher(text).matches();
			}
		}
		return ret;
	}

	/**
	 * 去除空格、前缀和连字符
	 */
	public static String normalizePhone(String text) {
		String ret = "";
		if (text != null && text.replaceAll(" ", "").length() != 0) {
			ret = text.replaceAll(" ", "");
			// Only the first matching prefix is stripped, in list order; hyphens go only if the
			// original text had any. Example: "+86 138-0013-8000" becomes "+86138-0013-8000", then
			// "138-0013-8000", then "13800138000". Null or all-space input gives "".
			List<String> extraList = Arrays.asList("86", "+86", "12593",
					"12580", "17951", "17909", "17911");
			for (int j = 0; j < extraList.size(); j++) {
				String tempExtra = extraList.get(j);
				if (ret.startsWith(tempExtra)) {
					ret = ret.substring(tempExtra.length());
					break;
				}
			}
			if (text.contains("-")) {
				ret = ret.replaceAll("-", "");
			}
		}
		return ret;
	}

	/**
	 * 把通讯录中的号码同步到本应用账户
	 */
	public static void syncPhoneContacts(Context context) {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		if (sdkVersion < 14) {
			return;
		}
		// The observer is stopped before the thread starts and re-registered by the thread, so
		// contact writes made during the pass don't start a reconcile.
		unregisterObserver(context);
		syncing = true;
		new PhoneSyncThread(context).start();
	}

	/**
	 * 对比通讯录变化并同步
	 */
	public static void reconcileContacts(Context context) {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		if (sdkVersion < 14) {
			return;
		}
		unregisterObserver(context);
		syncing = true;
		new ContactReconcileThread(context).start();
	}

	public static void registerObserver(Context context) {
		// Registered on Phone.CONTENT_URI without descendants; observing is set true after each
		// call.
		if (observer == null) {
			observer = new ContactChangeObserver(mainHandler, context);
		}
		context.getContentResolver().registerContentObserver(Phone.CONTENT_URI,
				false, observer);
		observing = true;
	}

	public static void unregisterObserver(Context context) {
		// If no observer was ever created, nothing is unregistered and observing keeps its value.
		if (observer != null) {
			observing = false;
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	/** 读取保存的账户标记 */
	public static boolean isAccountFlagSet(Context context) {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		if (sdkVersion < 14) {
			return false;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"account_state", Context.MODE_PRIVATE);
		boolean b = preferences.getBoolean("add_account", false);
		return b;
	}

	/**
	 * 移除帐号
	 */
	@SuppressWarnings("deprecation")
	public static void removeAccount(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = new Account("handbb", "com.handbb.app");
		// No callback is given, so this returns without waiting for the removal to finish.
		accountManager.removeAccount(account, null, mainHandler);
	}
	
	public static boolean hasAccount(Context context) {
		// Only an account of the app's type with the app's account name counts; any exception from
		// AccountManager yields false.
		boolean hasAccount = false;
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account[] accounts = accountManager.getAccountsByType("com.handbb.app");
			boolean exist = false;
			for (Account account : accounts) {
				if ("handbb".equals(account.name)) {
					exist = true;
					break;
				}
			}
			hasAccount = exist;
		} catch (Exception e) {
		}
		return hasAccount;
	}
}
