/*
 * Watches phone contacts and starts a reconcile pass unless a sync thread is running or the app's
 * account is missing; callbacks arrive through the main-looper handler it is given.
 */
package com.talretor.hb.bakapp.contact;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通讯录联系人变化监听.
 * 
 */
final class ContactChangeObserver extends ContentObserver {

	private Context context;
	public ContactChangeObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// syncing is set while either sync thread runs, so changes seen during a pass don't start
		// another one.
		if (!ContactSyncHelper.syncing) {
			// 账户存在时对比通讯录并同步
			if (ContactSyncHelper.hasAccount(context)) {
				ContactSyncHelper.reconcileContacts(context);
			}
		}
	}
}
