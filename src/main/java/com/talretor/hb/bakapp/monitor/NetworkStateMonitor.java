package com.talretor.hb.bakapp.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Listens for connectivity changes and tells every added handler, with arg1 = the new state:
 * 1 mobile network connected, 2 disconnected, 3 WiFi connected, 4 connecting.
 */
public final class NetworkStateMonitor {
	public static final int STATE_MOBILE = 1;
	public static final int STATE_NONE = 2;
	public static final int STATE_WIFI = 3;
	public static final int STATE_CONNECTING = 4;

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private Context context;
	private int lastState = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			int state = currentState(c);
			if (state != lastState) {
				lastState = state;
				notifyHandlers(state);
			}
		}
	};

	public void init(Context c) {
		context = c.getApplicationContext() == null ? c : c.getApplicationContext();
		lastState = currentState(context);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void release() {
		if (context != null) {
			context.unregisterReceiver(receiver);
			context = null;
		}
	}

	public void addHandler(Handler handler) {
		synchronized (handlers) {
			if (handler != null && !handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public void removeHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	static int currentState(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return STATE_NONE;
		}
		if (info.isConnected()) {
			return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
		}
		return info.isConnectedOrConnecting() ? STATE_CONNECTING : STATE_NONE;
	}

	private void notifyHandlers(int state) {
		synchronized (handlers) {
			for (Handler h : handlers) {
				Message msg = h.obtainMessage();
				msg.arg1 = state;
				h.sendMessage(msg);
			}
		}
	}
}
