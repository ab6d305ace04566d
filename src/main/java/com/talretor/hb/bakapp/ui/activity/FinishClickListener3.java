package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
	
	final AnalysisNetworkActivity activity;
	
	FinishClickListener3(final AnalysisNetworkActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
