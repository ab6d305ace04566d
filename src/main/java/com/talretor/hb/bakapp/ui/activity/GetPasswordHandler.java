/*
 * Runs the two-step password retrieval. The 4608 result shows either a confirm dialog or a plain
 * message, 101 starts request 4624, 102 only closes the dialog, and the 4624 result shows the
 * final message.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.PasswordRetrieveRequest;

final class GetPasswordHandler extends Handler {
	final HBGetPasswordApp app;

	GetPasswordHandler(HBGetPasswordApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message message) {
		// Every message first closes any open loading dialog, so each request result or dialog
		// choice ends the spinner.
		if (app.loadingDialog != null) {
			app.loadingDialog.dismiss();
		}
		switch (message.what) {
		case 4608:
			PasswordRetrieveRequest uq = (PasswordRetrieveRequest) message.obj;
			// An arg1 of 0 opens a confirm dialog that is stored in secondDialog and receives this
			// handler; cases 101, 102 and 4624 later dismiss it. Any other arg1 shows a plain
			// message.
			if (message.arg1 == 0) {
				app.secondDialog = DialogUtil.showConfirmDialog(app.context, this, "找回密码", uq.getMessage());
			} else {
				DialogUtil.showMessage(app.context, "找回密码", uq.getMessage());
			}
			break;
		case 101:
			app.secondDialog.dismiss();
			PasswordRetrieveRequest lq = new PasswordRetrieveRequest(app.handler, 4624);
			Thread thread = new Thread(lq);
			thread.start();
			app.loadingDialog = DialogUtil.showLoadingDialog(app.context, "正在处理,请稍候...");
			break;
		case 102:
			app.secondDialog.dismiss();
			break;
		case 4624:
			app.secondDialog.dismiss();
			DialogUtil.showMessage(app.context, "找回密码", ((PasswordRetrieveRequest) message.obj).getMessage());
			break;
		}// end switch
	}// end handleMessage
}
