/*
 * Applies check progress to the analysis screen on the UI thread. Message 1 shows the status text.
 * When that text is "100", it stops the spinner, drops the check task and opens the result screen
 * with the collected values. Message 2 starts the spinner.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.R;

final class NetworkHandler extends Handler {
	
	final AnalysisNetworkActivity activity;
	
	NetworkHandler(final AnalysisNetworkActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 1) {
			activity.statusText.setText(msg.obj.toString());
			if (msg.obj.toString().equals("100")) {
				// clearAnimation must come before the result image is set, or the rotation started
				// by message 2 keeps running.
				activity.statusImage.clearAnimation();

				activity.statusImage.setImageResource(R.drawable.checknetok);
				if (activity.checkTask != null) {
					// removeCallbacks only drops queued posts of the task on this handler; it does
					// not stop a thread already running it.
					activity.handler.removeCallbacks(activity.checkTask);
					activity.checkTask = null;
				}
				final Intent intent = new Intent(activity,
						AnalysisNetworkResultActivity.class);
				final Bundle bundle = new Bundle();
				bundle.putString("_ipaddress",
						activity.ipAddress);
				bundle.putString("_simtype",
						activity.simType);
				bundle.putString("_nettype",
						activity.netType);
				bundle.putString("_netstate",
						activity.netState);
				bundle.putString("_serveraddress",
						activity.serverAddress);
				bundle.putString("_dnsaddress",
						activity.dnsAddress);
				bundle.putString("_serverdomain",
						activity.serverDomain);
				bundle.putString("_connserver",
						activity.connCallServer);
				bundle.putString("_openwangye",
						activity.connServer);
				bundle.putString("_conncallserver",
						activity.openWangye);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}

		} else if (msg.what == 2) {
			activity.statusImage.setImageResource(R.drawable.r);
			activity.statusImage.startAnimation(activity.rotateAnimation);
		}
	}

}
