package com.talretor.hb.bakapp.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that something they started could not be done.
 */
public final class ErrorNotifier {
	final Activity activity;

	public ErrorNotifier(Activity activity) {
		this.activity = activity;
	}

	// A message without text falls back to a general one.
	public void showError(String message) {
		if (message == null || "".equals(message)) {
			message = "无法打开该应用，请确认已安装";
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
