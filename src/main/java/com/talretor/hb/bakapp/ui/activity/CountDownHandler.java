/*
 * Copies the minutes and seconds strings of the CountdownTime carried as each message's obj into
 * the activity's two text views.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.CountdownTime;

final class CountDownHandler extends Handler {
	CountDownHandler(final CountDownActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		CountdownTime countdownTime = (CountdownTime) message.obj;
		this.activity.minuteText.setText(countdownTime.minutes);
		this.activity.secondText.setText(countdownTime.seconds);
	}

	final CountDownActivity activity;
}
