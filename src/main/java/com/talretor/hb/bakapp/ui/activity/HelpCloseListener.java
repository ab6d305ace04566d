/*
 * Click listener that closes the help screen by finishing its activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {
	final HBHelpActivity activity;

	HelpCloseListener(HBHelpActivity app) {
		this.activity = app;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
