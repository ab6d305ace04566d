/*
 * Starts password retrieval for the number in phoneInput. An empty field only shows a prompt.
 * Otherwise the number is stored as the session id, request 4608 runs on a new thread, and the
 * loading dialog is kept in app.loadingDialog so GetPasswordHandler can dismiss it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.PasswordRetrieveRequest;

final class GetPasswordClickListener implements View.OnClickListener {
	final HBGetPasswordApp app;

	GetPasswordClickListener(HBGetPasswordApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		if (app.phoneInput.getText().toString() == null
				|| app.phoneInput.getText().toString().equals("")) {
			DialogUtil.showMessage(app.context, "请输入您的手机号码！");
		} else {
			ServerConfig.setSessionId(app.phoneInput.getText().toString());
			PasswordRetrieveRequest la = new PasswordRetrieveRequest(app.handler, 4608);
			Thread thread = new Thread(la);
			thread.start();
			app.loadingDialog = DialogUtil.showLoadingDialog(app.context, "正在处理,请稍候...");
		}
	}
}
