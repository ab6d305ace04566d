/*
 * Starts one network check while none is running. It marks the activity resumed and checking,
 * starts the spinner through message 2, and runs a new NetworkCheckTask on its own thread.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class StartCheckClickListener implements View.OnClickListener {
	
	final AnalysisNetworkActivity activity;
	
	StartCheckClickListener(final AnalysisNetworkActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(final View v) {

		if (!activity.checking) {
			activity.resumed = true;
			activity.checking = true;
			activity.handler.obtainMessage(2).sendToTarget();
			activity.checkTask = new NetworkCheckTask(activity);
			new Thread(activity.checkTask).start();
		}

	}

}
