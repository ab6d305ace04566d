/*
 * Handles clicks on the usage guide screen. The previous and next buttons post messages 1 and 2 to
 * app.handler, which UseAppHandler turns into page changes. The charge button opens the recharge
 * list for the user's own account.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.NetworkChecker;

final class UseAppClickListener implements View.OnClickListener {
	final HBUseApp app;

	UseAppClickListener(HBUseApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.pre: {
				app.handler.obtainMessage(1).sendToTarget();
				break;
			}
			case R.id.next: {
				app.handler.obtainMessage(2).sendToTarget();
				break;
			}
			case R.id.btn_charge: {
				// The recharge screen opens only when checkNetwork() returns false.
				if (!NetworkChecker.getInstance(app.context).checkNetwork()) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("CHARGE_SELF", true);
					ActivityNavigator.switchActivity(app.context, HBFillListApp.class, bundle);
				}
				break;
			}
		}
	}
}
