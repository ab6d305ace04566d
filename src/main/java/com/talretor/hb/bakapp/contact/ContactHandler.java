/*
 * Main-looper handler that ignores every message; it only supplies a thread for observer callbacks
 * and account removal.
 */
package com.talretor.hb.bakapp.contact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程Handler，供通讯录监听和账户移除回调使用.
 * 
 */
final class ContactHandler extends Handler {
	ContactHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
		default:
		}
	}
}
