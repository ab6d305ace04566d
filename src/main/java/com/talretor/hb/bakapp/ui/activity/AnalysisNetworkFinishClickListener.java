/*
 * Closes the network analysis screen when the view this listener is attached to is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class AnalysisNetworkFinishClickListener implements View.OnClickListener {
	
	final AnalysisNetworkActivity activity;
	
	AnalysisNetworkFinishClickListener(final AnalysisNetworkActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
