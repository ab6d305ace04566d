/*
 * Validates the new password fields when the right title button is tapped, then starts the update
 * request on a background thread. PwdUpdateHandler handles the reply.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.request2.DeviceInfoRequest;

final class PwdUpdateClickListener implements View.OnClickListener {
	final HBAccUpdatePwdApp app;

	PwdUpdateClickListener(HBAccUpdatePwdApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_right_txt:
			// An empty new password, or one that differs from the confirmation, shows a toast and
			// returns before any dialog or request starts.
			if (app.newPasswordInput.getText().toString().equals("")) {

				new MessageToast(app.instance, "输入的新密码为空，请重新输入。");
				return;
			}

			if (!app.newPasswordInput.getText().toString()
					.equals(app.confirmPasswordInput.getText().toString())) {

				new MessageToast(app.instance, "您输入的修改密码不一致，请核对后再修改。");
				return;
			}

			// The progress dialog is stored on the activity so that PwdUpdateHandler can dismiss
			// it when the reply arrives.
			app.progressDialog = DialogUtil.showProgressDialog(app, app.getResources()
					.getString(R.string.prog_msg));

			DeviceInfoRequest registerDevice = new DeviceInfoRequest(
					app.handler, app.newPasswordInput.getText()
							.toString());
			Thread thread = new Thread(registerDevice);
			thread.start();
			break;
		}
	}
}
