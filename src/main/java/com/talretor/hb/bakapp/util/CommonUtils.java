package com.talretor.hb.bakapp.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain alert with a title, a message, an icon and an OK button.
 */
public final class CommonUtils {
	public static void showAlertDialog(Context context, String title, String message, int iconRes) {
		new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
