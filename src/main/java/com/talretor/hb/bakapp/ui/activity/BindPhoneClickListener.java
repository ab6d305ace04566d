package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.ProductConfigFile;

import alvoVan.max.db.entity.ServerConfig;

/**
 * OK of the bind-phone dialog: a valid mobile number becomes the account's phone, and the login
 * screen closes as it does after any other login.
 */
final class BindPhoneClickListener implements View.OnClickListener {
	final UserLoginApp activity;
	final EditText phoneEdit;

	BindPhoneClickListener(UserLoginApp userLoginApp, EditText phoneEdit) {
		this.activity = userLoginApp;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public final void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		if (!ChatUtils.isMobileNumber(phone)) {
			new MessageToast(activity, "手机号码格式不正确,请输入您的手机号码");
			return;
		}
		ServerConfig.setSessionId(phone);
		ProductConfigFile.writeConfig(phone);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
