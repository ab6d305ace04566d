package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.download.HBDownloadService;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** A newer version told at login: the main screen's dialog, the download, the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateOfferTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndOfferedForInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.updateVersion = "2.0";
		server.updateUrl = server.putFile("bakapp-2.0.apk", new byte[64 * 1024]);
		Accounts.Account account = server.accounts.register("13800138301");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("acc", account.id).putString("pwd", account.password).commit();
		AppHost host = new AppHost();
		host.start(AppHost.launcherIntent(), 1500);
		final HBMainScreen[] main = new HBMainScreen[1];
		assertTrue("update dialog shown", AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Activity activity : host.activities) {
					if (activity instanceof HBMainScreen && !activity.isFinishing()) {
						main[0] = (HBMainScreen) activity;
					}
				}
				return main[0] != null && main[0].updateDialog != null && main[0].updateDialog.isShowing();
			}
		}, 10000));
		assertEquals(server.updateUrl, MaxApplication.getInstance().getUpdateInfo().getDownloadUrl());
		assertEquals("发现新版本2.0", ((TextView) main[0].updateDialog.findViewById(R.id.content)).getText().toString());

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearStartedServices();
		app.clearNextStartedActivities();
		main[0].updateDialog.findViewById(R.id.rightButton).performClick();
		Intent start = app.getNextStartedService();
		while (start != null && !HBDownloadService.class.getName().equals(start.getComponent().getClassName())) {
			start = app.getNextStartedService();
		}
		assertEquals(server.updateUrl, start.getStringExtra("DOWNLOAD_URL"));
		Robolectric.buildService(HBDownloadService.class, start).create().startCommand(0, 1);

		Intent install = null;
		long end = System.currentTimeMillis() + 15000;
		while (install == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = app.getNextStartedActivity();
			if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
				install = started;
			}
		}
		File saved = new File(Environment.getExternalStorageDirectory(), "download/bakapp-2.0.apk");
		assertEquals("file://" + saved.getAbsolutePath(), install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, saved.length());
	}
}
