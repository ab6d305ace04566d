package com.talretor.hb.bakapp.util;

import android.content.Context;

import com.talretor.hb.bakapp.image.ContactRepository;

/**
 * Binds the loaded address book to the common contacts (friends) on a background thread;
 * the repository then sends 207 to its handlers.
 */
public class ContactBindTask implements Runnable {
	private final Context context;

	public ContactBindTask(Context context) {
		this.context = context;
	}

	public void run() {
		ContactRepository.getInstance(context).loadFriends();
	}
}
