package com.talretor.hb.bakapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talretor.hb.bakapp.image.ContactRepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by HBMain and stopped when the main screen is destroyed: loads the
 * address book into ContactRepository in the background, so the dial panel
 * and the contact lists find it ready; puts the number-location data where
 * NumberLocator reads it.
 */
public class InitDataService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		copyNumberData();
		ContactRepository.getInstance(this).load();
	}

	/** Copies the asset NUMBER_DATA into the files dir once. */
	private void copyNumberData() {
		if (getFileStreamPath("NUMBER_DATA").exists()) {
			return;
		}
		try {
			InputStream in = getAssets().open("NUMBER_DATA");
			OutputStream out = openFileOutput("NUMBER_DATA", MODE_PRIVATE);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
