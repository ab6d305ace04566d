package com.talretor.hb.bakapp.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * Listener work when the click events comes.
 *
 */
final class AccountSettingsClickListener implements View.OnClickListener {
	
	/*
	 * The outer class
	 */
	final AccountApp app;
	
	// Constructor
	AccountSettingsClickListener(AccountApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// The answer on/off button
			case R.id.answer:
				// Each switch flips its field, saves it under its key, then redraws its image; the
				// steps must stay paired.
				app.answerSwitchOn = !app.answerSwitchOn;
				AccountApp.saveSetting(app.context, AccountApp.answerSwitchKey, app.answerSwitchOn);
				AccountApp.setSwitchImage(app.answerImage, app.answerSwitchOn);
				// Auto-answer also goes into a static field on the application so it applies at
				// once.
				MaxApplication.autoAnswer = app.answerSwitchOn;
				break;
			// The push head on/off button
			case R.id.btn_on:
				app.headSwitchOn = !app.headSwitchOn;
				AccountApp.saveSetting(app.context, AccountApp.headSwitchKey, app.headSwitchOn);
				AccountApp.setSwitchImage(app.switchImage, app.headSwitchOn);
				break;
			// The set calling mode button
			case R.id.callMode:
				// Initialize the call mode dialog
				if (app.dialog == null) {
					app.dialog = new Dialog(app.context, R.style.callmodeDialog);
					app.dialog.setContentView(app.callModeView);
					app.dialog.setCanceledOnTouchOutside(false);
				}
				// Reread on every open so the table shows the saved mode; 273 is the default when
				// none is saved.
				app.callMode = app.prefs.getInt("call_mode", 273);
				AccountApp.updateCallModeTable(app);
				// Show the call mode dialog when the button clicked
				app.dialog.show();
				break;
			// The local park on/off button
			case R.id.local:
				app.localSwitchOn = !app.localSwitchOn;
				AccountApp.saveSetting(app.context, AccountApp.localSwitchKey, app.localSwitchOn);
				AccountApp.setSwitchImage(app.localImage, app.localSwitchOn);
				break;
		}
	}
}
