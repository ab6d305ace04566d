package com.talretor.hb.bakapp.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import alvoVan.max.request2.ServerQueryRequest;

/**
 * Gets the server's share text (4704) and shares its title, content and url; on failure shows the
 * error and closes the screen.
 */
final class ShareTextHandler extends Handler {
	final WXEntryActivity activity;

	ShareTextHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 4704) {
			ServerQueryRequest request = (ServerQueryRequest) msg.obj;
			if (request.isSuccess()) {
				activity.share(request.title, request.content, request.url);
			} else {
				Toast.makeText(activity, request.getErrorMessage(), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}
}
