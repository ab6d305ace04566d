/*
 * Writes the result's data string into the TextView it was built with, leaving the current text
 * when data is null or empty. The status code and raw response are not used.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.TextView;

import com.talretor.hb.bakapp.util.ResultCallback;

final class FriendInfoTextCallback implements ResultCallback {
	final FriendInfoActivity activity;

	final TextView view;

	FriendInfoTextCallback(FriendInfoActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onResult(int statusCode, String data,
			String responseString) {
		if (data != null && !"".equals(data)) {
			view.setText(data);
		}
	}
}
