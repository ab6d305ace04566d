package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Listener that closes the member account page, telling the user when not logged in.
 *
 */
final class MemberExitClickListener implements View.OnClickListener {
	
	/*
	 * Outer class
	 */
	final MemberAccountApp activity;
	
	// Constructor
	MemberExitClickListener(MemberAccountApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// An empty nickname or device id counts as not logged in; the page closes either way.
		if ("".equals(ServerConfig.getNickname())
				|| "".equals(ServerConfig.getDeviceId())) {
			new MessageToast(activity.context, "您还没登录！");
		}
		activity.finish();
	}
}
