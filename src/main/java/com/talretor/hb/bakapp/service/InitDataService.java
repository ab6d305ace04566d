package com.talretor.hb.bakapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talretor.hb.bakapp.image.ContactRepository;

/**
 * Started by HBMain and stopped when the main screen is destroyed: loads the
 * address book into ContactRepository in the background, so the dial panel
 * and the contact lists find it ready.
 */
public class InitDataService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		ContactRepository.getInstance(this).load();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
