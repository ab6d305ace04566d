/*
 * Click listener that closes its push activity: a click on any view it is set on calls finish().
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final MaxPushActivity activity;
	
	CloseClickListener(MaxPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 关闭按钮
		activity.finish();
	}
}
