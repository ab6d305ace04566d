/*
 * CountDownTimer that ticks once per second and formats the remaining time into the shared
 * CountdownTime. On each tick, and once more at finish, it sends every registered non-null handler
 * its own copy of the shared message, using a different code for tick and finish.
 */
package com.talretor.hb.bakapp.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

final class CountdownTicker extends CountDownTimer {
	
	final CountdownManager mine;

	CountdownTicker(final CountdownManager container, final long millisInFuture) {
		super(millisInFuture, 1000L);
		this.mine=container;
	}

	/**
	 * Forces the display to 00:00 because the last tick may not land exactly on zero.
	 */
	public final void onFinish() {
		this.mine.message.what = 274;
		this.mine.time.minutes = "00";
		this.mine.time.seconds = "00";
		this.mine.message.obj =this.mine.time;
		if (this.mine.message != null) {
			for (int i = 0; i < this.mine.handlers.size(); i++) {
				Handler handler = (Handler) this.mine.handlers.get(i);
				if (handler != null) {
					Message msg = new Message();
					// Each handler gets a fresh copy because a Message can be queued only once.
					// The obj field still points to the same CountdownTime, so later ticks
					// overwrite what queued messages show.
					msg.copyFrom(this.mine.message);
					handler.sendMessage(msg);
				}
			}
		}
	}

	public final void onTick(final long millisUntilFinished) {
		// Truncates to whole seconds and zero-pads both parts. For example, 125300 ms gives s=125,
		// minutes "02" and seconds "05".
		long s = millisUntilFinished / 1000L;
		this.mine.time.minutes = s / 60L < 10L ? "0" + s / 60L : "" + s / 60L;
		this.mine.time.seconds = s % 60L < 10L ? "0" + s % 60L : "" + s % 60L;
		this.mine.message.what = 273;
		this.mine.message.obj =this.mine.time;
		if (this.mine.message != null) {
			for (int i = 0; i < this.mine.handlers.size(); i++) {
				Handler handler = (Handler) this.mine.handlers.get(i);
				if (handler != null) {
					Message msg = new Message();
					msg.copyFrom(this.mine.message);
					handler.sendMessage(msg);
				}
			}
		}
	}
}
