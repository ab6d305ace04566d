package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

/**
 * Runnable to hide the tip view
 *
 */
final class HideHintRunnable implements Runnable {
	
	/*
	 * The outer class
	 */
	final MaxInviteFriend activity;
	
	// Constructor
	HideHintRunnable(MaxInviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Posted one second after a search result; a new result cancels and reposts it.
		activity.letterHintView.setVisibility(View.GONE);
	}
}
