/*
 * Shows the letter chosen on the index bar in the hint view, scrolls the friend list to the first
 * contact under that letter, and schedules the hint to hide.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.ui.view.StringCallback;

final class FreeFriendLetterListener implements StringCallback {
	final FreeFriendActivity activity;

	FreeFriendLetterListener(FreeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		activity.prepareLetterTip();
		activity.hintView.setVisibility(View.VISIBLE);
		activity.hintView.setText(result);
		// Removing the pending hide first restarts the 1000 ms timer, so the hint stays visible
		// while letters keep arriving.
		activity.handler.removeCallbacks(activity.hideLetterTipTask);
		activity.handler.postDelayed(activity.hideLetterTipTask, 1000);
		int position = activity.friendAdapter.indexOfContact(result.toLowerCase());
		// -1 means no contact matches the lower-cased letter, so the list stays where it is.
		if (position != -1) {
			activity.friendListView.setSelection(position);
		}
	}
}
