/*
 * Handles taps on member account items, keyed by the tapped view's tag string. When nickname or
 * device id is empty it shows a toast and closes the page. The privilege title opens HBUseApp with
 * that title; any other name opens OperationReserveActivity with its business id from extraMap.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Listener that opens the page belonging to a clicked member item.
 */
final class MemberItemClickListener implements View.OnClickListener {
	
	final MemberAccountApp activity;
	
	MemberItemClickListener(MemberAccountApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// After the not-logged-in toast and finish, nothing below runs.
		if ("".equals(ServerConfig.getNickname())
				|| "".equals(ServerConfig.getDeviceId())) {
			new MessageToast(activity.context, "您还没登录！");
			activity.finish();
			return;
		}
		// The tag must be a String holding the item's shown name.
		String showName = (String) v.getTag();
		if (showName.equals(activity.privilegeTitle)) {
			Bundle bundle = new Bundle();
			bundle.putString("title", activity.privilegeTitle);
			Intent intent = new Intent(activity.context, HBUseApp.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			String businessId = (String) activity.extraMap.get(showName);
			boolean b = NetworkChecker.getInstance(activity.context).checkNetwork();
			// Navigation happens only when checkNetwork() returns false and extraMap gives a
			// non-empty id for the name; otherwise the tap does nothing.
			if (!b && businessId != null && !"".equals(businessId)) {
				Bundle bundle = new Bundle();
				bundle.putString("BUSINID", businessId);
				ActivityNavigator.start(activity.context, OperationReserveActivity.class, bundle);
			}
		}
	}
}
