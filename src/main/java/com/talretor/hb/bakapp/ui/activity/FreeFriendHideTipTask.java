/*
 * Hides the letter hint view; FreeFriendLetterListener posts this task with a 1000 ms delay after
 * each index touch.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class FreeFriendHideTipTask implements Runnable {
	final FreeFriendActivity activity;

	FreeFriendHideTipTask(FreeFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.hintView.setVisibility(View.GONE);
	}
}
