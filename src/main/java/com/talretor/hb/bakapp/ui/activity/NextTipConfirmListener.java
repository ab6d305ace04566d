/*
 * Confirm button of a tip dialog: it saves whether the tip should show again, plus the app id as
 * an integer version, commits both, and closes the dialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import alvoVan.max.db.entity.ServerConfig;

final class NextTipConfirmListener implements View.OnClickListener {
	final HBInnerWebView view;
	final LinearLayout layout;
	final Dialog dialog;

	NextTipConfirmListener(HBInnerWebView webView, LinearLayout linearLayout, Dialog customDialog) {
		this.view = webView;
		this.layout = linearLayout;
		this.dialog = customDialog;
	}

	@Override
	public final void onClick(View v) {
		// The layout's tag must be a Boolean; isNextTip stores its inverse.
		view.prefsEditor.putBoolean("isNextTip", !((Boolean) layout.getTag()));
		// The app id must parse as a decimal integer, or parseInt throws before commit and
		// dialog.dismiss run.
		view.prefsEditor.putInt("version", Integer.parseInt(ServerConfig.getAppId()));
		view.prefsEditor.commit();
		dialog.dismiss();
	}
}
