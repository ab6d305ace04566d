/*
 * Forwards taps to FreeFriendActivity.onBackPressed, so this control behaves like the system back
 * key.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class FreeFriendBackListener implements View.OnClickListener {
	final FreeFriendActivity activity;

	FreeFriendBackListener(FreeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
