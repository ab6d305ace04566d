package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Polls connectivity every 40 ms, reporting host.retryCount as progress through uiHandler message
 * 1 until it reaches 100, polling stops, or it equals simTypeText.
 */
final class NetworkStatusPoller implements Runnable {

	final NetworkCheckTask host;

	NetworkStatusPoller(NetworkCheckTask task) {
		host = task;
	}

	@Override
	public final void run() {
		host.retryCount = host.activity.startProgress;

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

			// With no usable network the status fields are cleared and the count forced to 100, so
			// the message below reports completion and the loop returns.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				host.activity.serverAddressText = null;
				host.activity.dnsAddressText = "网络不可用";
				host.activity.serverDomainText = null;
				host.activity.connServerText = null;
				host.activity.openWangyeText = null;
				host.activity.netOkLayout = null;
				host.activity.connCallServerText = null;
				host.activity.chineseNumerals = null;
				host.retryCount = 100;
			}

			// 通知当前进度
			host.activity.uiHandler.obtainMessage(1,
					Integer.valueOf(host.retryCount)).sendToTarget();

			// 进度达到100时结束
			if (host.retryCount == 100) {
				return;
			}

			// 暂停的时候提前结束
			if (!host.activity.polling) {
				return;
			}

			// 达到检测次数
			if (host.retryCount == host.activity.simTypeText) {
				// Stopping the uiUpdater callbacks before leaving keeps it from reposting after
				// polling is finished.
				host.activity.uiHandler.removeCallbacks(host.uiUpdater);
				break;
			}
			host.retryCount = host.retryCount + 1;
		}

	}

}
