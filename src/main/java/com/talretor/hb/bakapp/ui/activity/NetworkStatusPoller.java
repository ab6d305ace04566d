/*
 * Runs as a background loop that advances the connectivity check screen's progress. It shares the
 * counter with its task and writes the check results into the activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Polls connectivity every 40 ms, reporting host.retryCount as progress through handler message
 * 1 until it reaches 100, the screen stops, or it equals the stage's progress.
 */
final class NetworkStatusPoller implements Runnable {

	final NetworkCheckTask host;

	NetworkStatusPoller(NetworkCheckTask task) {
		host = task;
	}

	@Override
	public final void run() {
		// Counting resumes from the activity's last check step rather than from zero.
		host.retryCount = host.activity.checkStep;

		while (true) {
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// 检测网络是否可用
			ConnectivityManager cm = (ConnectivityManager) host.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// When no network is active, every result field is cleared and the counter jumps to
			// 100. The loop then ends right after this update is sent.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				host.activity.netType = null;
				host.activity.netState = "网络不可用";
				host.activity.serverAddress = null;
				host.activity.dnsAddress = null;
				host.activity.serverDomain = null;
				host.activity.connCallServer = null;
				host.activity.connServer = null;
				host.activity.openWangye = null;
				host.retryCount = 100;
			}

			// 通知当前进度
			host.activity.handler.obtainMessage(1,
					Integer.valueOf(host.retryCount)).sendToTarget();

			// 进度达到100时结束
			if (host.retryCount == 100) {
				return;
			}

			// 暂停的时候提前结束
			if (!host.activity.resumed) {
				return;
			}

			// 达到检测次数
			if (host.retryCount == host.activity.progress) {
				host.activity.handler.removeCallbacks(host.uiUpdater);
				break;
			}
			host.retryCount = host.retryCount + 1;
		}

	}

}
