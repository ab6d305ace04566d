package com.talretor.hb.bakapp.ui.view;

import android.view.View;

/**
 * The push dialog's back button: closes the dialog.
 */
final class TitleBackListener implements View.OnClickListener {
	final MaxPushDialog dialog;

	TitleBackListener(MaxPushDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
