/*
 * Handles the confirm code of NetworkChecker's offline dialog. Code 100 dismisses the dialog and
 * opens the wireless settings screen for a result. The screen opens from the context last passed
 * to NetworkChecker.getInstance, which must be an Activity or the cast fails.
 */
package com.talretor.hb.bakapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class NetworkCheckHandler extends Handler {
	final NetworkChecker owner;

	NetworkCheckHandler(NetworkChecker networkChecker) {
		owner = networkChecker;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what)
		{
		default:
			break;
		// 100 is the code isNetworkUnavailable passes to showFullDialog; any other code is
		// ignored.
		case 100:
			DialogUtil.dismissDialog(owner.networkDialog);
			((Activity) NetworkChecker.context).startActivityForResult(new Intent(
					"android.settings.WIRELESS_SETTINGS"), 0);
			break;
		}
	}
}
