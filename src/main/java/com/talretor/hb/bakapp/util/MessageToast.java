package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast as soon as it is created: new MessageToast(context, text).
 */
public class MessageToast {
	private final Toast toast;

	public MessageToast(Context context, String text) {
		toast = Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}
}
