/*
 * Binds the sync framework to one ContactSyncAdapter, created lazily under LOCK and kept in a
 * static field so every service instance shares it.
 */
package com.talretor.hb.bakapp.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 账户同步服务.
 * 
 */
public class SyncService extends Service {
	private static ContactSyncAdapter syncAdapter = null;
	private static final Object LOCK = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

	@Override
	public void onCreate() {
		synchronized (LOCK) {
			if (syncAdapter == null)
				syncAdapter = new ContactSyncAdapter(getApplicationContext());
		}
	}
}
