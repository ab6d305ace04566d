/*
 * Scans a list of key-value updates for the ad_sdk key. When the account stored under "acc" in the
 * private mMessage preferences differs from the current ServerConfig nickname, it stores the
 * nickname and broadcasts the notice.user.got intent.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.payment.model.KeyValue;

import java.util.List;

public final class NoticeBroadcaster {
	private android.content.Context context;

	public NoticeBroadcaster(android.content.Context context) {
		this.context = context;
	}

	public final void notifyAccountChanged(List<KeyValue> kvs) {
		// A null or empty list returns without touching preferences.
		if (kvs == null || kvs.size() == 0)
			return;
		for (int i = 0; i < kvs.size(); i++) {
			if (kvs.get(i).key != null && !"".equals(kvs.get(i).key)) {
				if (kvs.get(i).key.equals("ad_sdk")) {
					SharedPreferences sp = context.getSharedPreferences(
							"mMessage", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// The check runs once per ad_sdk entry. A null nickname never matches the
					// stored value, so it is never saved, and every such call commits an unchanged
					// editor and broadcasts again.
					if (!sp.getString("acc", "").equals(ServerConfig.getNickname())) {
						if (ServerConfig.getNickname() != null
								&& !"".equals(ServerConfig.getNickname())) {
							editor.putString("acc", ServerConfig.getNickname());
						}
						editor.commit();
						Intent intent = new Intent("notice.user.got");
						context.sendBroadcast(intent);
					}
				}

			}
		}
	}
}
