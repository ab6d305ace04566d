/*
 * Keeps a lazily created singleton that holds registered handlers and an idle countdown timer
 * sized from the application's idle timeout. The timer starts only when that timeout is positive.
 * stop() cancels it and drops the instance, so the next getInstance() builds a fresh manager with
 * a new timer.
 */
package com.talretor.hb.bakapp.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;

public final class CountdownManager {

	private static CountdownManager INSTANCE = null;

	CountDownTimer timer;

	ArrayList<Handler> handlers;

	Message message;

	CountdownTime time;

	public static CountdownManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CountdownManager();
		return INSTANCE;
	}

	private CountdownManager() {
		this.handlers = new ArrayList<Handler>();

		this.message = new Message();
		this.time = new CountdownTime(this);
		// The timeout is given in seconds, so a value of 30 becomes 30000 milliseconds.
		long maxIdleTime = MaxApplication.getInstance().getIdleTimeout() * 1000L;

		this.timer = new CountdownTicker(this,maxIdleTime);

		if (MaxApplication.getInstance().getIdleTimeout() * 1000L > 0L)
			this.timer.start();
	}

	public final void stop() {
		INSTANCE = null;
		this.timer.cancel();
	}

	public final void register(final Handler handler) {
		this.handlers.add(handler);
	}

	public final void unregister(final Handler handler) {
		this.handlers.remove(handler);
	}

	public final void clear() {
		this.handlers.clear();
	}
	
	public final CountdownTime getTime() {
		return this.time;
	}
}
