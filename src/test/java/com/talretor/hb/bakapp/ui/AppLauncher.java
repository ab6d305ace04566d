package com.talretor.hb.bakapp.ui;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/**
 * The README's start command: starts the stand-in backend, taps the app's icon, lets the splash
 * pass and prints the screen the user lands on, then the open screens under it. With -Dphone=NUMBER an account is first
 * registered for that number and stored, as after an earlier registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		try {
			String phone = System.getProperty("phone");
			if (phone != null && phone.length() > 0) {
				Accounts.Account account = server.accounts.register(phone);
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
						.edit().putString("acc", account.id).putString("pwd", account.password)
						.commit();
			}
			AppHost host = new AppHost();
			host.start(AppHost.launcherIntent(), 4000);
			// the screen on top first, then the ones under it still open
			for (int i = host.activities.size() - 1; i >= 0; i--) {
				if (!host.activities.get(i).isFinishing()) {
					System.out.println("\n" + AppHost.describe(host.activities.get(i)));
				}
			}
		} finally {
			server.stop();
		}
	}
}
