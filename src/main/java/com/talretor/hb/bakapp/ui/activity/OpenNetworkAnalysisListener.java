/*
 * Click listener that opens AnalysisNetworkActivity from the AccountApp screen and passes no
 * extras.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;

final class OpenNetworkAnalysisListener implements View.OnClickListener {
	OpenNetworkAnalysisListener(final AccountApp app) {

		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		ActivityNavigator.startActivity(this.app, AnalysisNetworkActivity.class, null);
	}

	final AccountApp app;
}
