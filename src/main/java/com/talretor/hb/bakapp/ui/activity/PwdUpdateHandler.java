/*
 * Handles the password screen's replies on the main thread. Each reply first dismisses the
 * progress dialog and then reports the result to the user.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.PasswordRetrieveRequest;
import alvoVan.max.request2.DeviceInfoRequest;

final class PwdUpdateHandler extends Handler {
	final HBAccUpdatePwdApp app;

	PwdUpdateHandler(HBAccUpdatePwdApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4624:
			DialogUtil.dismissDialog(app.progressDialog);
			PasswordRetrieveRequest retrieveRequest = (PasswordRetrieveRequest) msg.obj;
			DialogUtil.showAlert(app.instance,
					"\u627e\u56de\u5bc6\u7801", retrieveRequest.getMessage());
			break;

		case 4768:
			DialogUtil.dismissDialog(app.progressDialog);
			DeviceInfoRequest otherRequest = (DeviceInfoRequest) msg.obj;
			// On success, the new password text is stored through ServerConfig.setDeviceId. It is
			// then written, together with the nickname, under the "acc" and "pwd" preference keys
			// before the screen closes. On failure the screen stays open with the message shown.
			if (otherRequest.isSuccess()) {
				ServerConfig.setDeviceId(app.newPasswordInput
						.getText().toString());
				new MessageToast(app.instance, otherRequest.getMessage());
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(MaxApplication.getInstance());
				SharedPreferences.Editor editor = sharedPreferences
						.edit();
				editor.putString("acc",
						ServerConfig.getNickname());
				editor.putString("pwd",
						ServerConfig.getDeviceId());
				// commit writes the preferences synchronously, so both values are saved before
				// finish runs.
				editor.commit();

				app.finish();
			} else {
				new MessageToast(app.instance, otherRequest.getMessage());
			}

			break;
		}
		// Every message, handled or not, is passed on to the base Handler.
		super.handleMessage(msg);
	}
}
