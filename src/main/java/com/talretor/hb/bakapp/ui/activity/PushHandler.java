/*
 * On any message, whatever its what or obj, reloads the application's push list into the adapter
 * and redraws; does nothing while the adapter is null.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * {@link Handler} 用于数据更新数据显示
 *
 */
final class PushHandler extends Handler {
	
	final MaxPushActivity activity;
	
	// Constructor
	PushHandler(MaxPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.adapter != null) {
			activity.adapter.setContacts(activity.application.getPushList());
			activity.adapter.notifyDataSetChanged();
		}
	}
}
