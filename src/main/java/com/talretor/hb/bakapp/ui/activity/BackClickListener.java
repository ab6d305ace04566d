/*
 * Closes the analysis result screen it was built with whenever the view it listens to is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final AnalysisNetworkResultActivity activity;

	BackClickListener(AnalysisNetworkResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
