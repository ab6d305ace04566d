package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import alvoVan.max.database.NumberLocator;

/**
 * Looks up the area of a phone number off the main thread and hands the result back on it.
 */
public final class CallbackHost {
	private static CallbackHost instance;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized CallbackHost getInstance() {
		if (instance == null) {
			instance = new CallbackHost();
		}
		return instance;
	}

	public final void queryArea(final Context context, final String number, final int tag, final ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String area = "";
				try {
					area = new NumberLocator(context.getApplicationContext()).queryLocation(number)[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = area;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(tag, result, number);
					}
				});
			}
		}).start();
	}

	public final void lookupNumber(Context context, String number, int tag, ResultCallback callback) {
		queryArea(context, number, tag, callback);
	}

	public final void lookupLocation(Context context, String number, int tag, ResultCallback callback) {
		queryArea(context, number, tag, callback);
	}
}
