/*
 * Reacts to messages for the account screen's password-retrieval flow and to finished downloads. A
 * confirm dialog kept in app.dialogOne leads to a background PasswordRetrieveRequest, whose reply
 * comes back as message 4624. While that request runs, a loading dialog is kept in app.dialogTwo.
 * The loading dialog is dismissed at the start of every message, before the switch runs.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.PasswordRetrieveRequest;
import alvoVan.max.request2.DownloadRequest;

final class AccountHandler extends Handler {
	final AccountApp app;

	AccountHandler(AccountApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message message) {
		if (app.dialogTwo != null) {
			app.dialogTwo.dismiss();
		}
		switch (message.what) {
			// Starts the request on its own thread and passes 4624, the code this switch handles
			// when the reply arrives. The loading dialog is shown after the thread starts, so it
			// stays up until the next message reaches this handler.
			case 101 : {
				app.dialogOne.dismiss();
				PasswordRetrieveRequest forgetPasswordHttp = new PasswordRetrieveRequest(app.handler, 4624);
				new Thread(forgetPasswordHttp).start();
				app.dialogTwo = DialogUtil.showLoadingDialog(app.context, "正在处理,请稍候...");
				break;
			}
			case 102 : {
				app.dialogOne.dismiss();
				break;
			}
			case 4608 : {
				PasswordRetrieveRequest findPassword = (PasswordRetrieveRequest) message.obj;
				if (message.arg1 == 0) {
					// The confirm dialog gets this handler and is stored in dialogOne, which cases
					// 101, 102 and 4624 dismiss.
					app.dialogOne = DialogUtil.showConfirmDialog(app.context, this, "找回密码", findPassword.getErrorDescription());
				} else {
					DialogUtil.showTitledMessage(app.context, "找回密码", findPassword.getErrorDescription());
				}
				break;
			}
			case 4624 : {
				app.dialogOne.dismiss();
				PasswordRetrieveRequest findPassword = (PasswordRetrieveRequest) message.obj;
				DialogUtil.showTitledMessage(app.context, "找回密码", findPassword.getErrorDescription());
				break;
			}
			case 4752 : {
				DownloadRequest request = (DownloadRequest) message.obj;
				if (request.isSuccess()) {
					String filePath = request.getFileName();
					// An empty or null file name skips caching, so nothing is stored under a blank
					// key.
					if (filePath != null && !"".equals(filePath)) {
						DrawableManager.getInstance().cacheFile(request.getLocalFile(), filePath);
					}
				}
			}
		}
	}
}
