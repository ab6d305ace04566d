package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBInnerWebView;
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

/** A newer version told at login: the main screen's dialog or the 软件更新 page, the download, the install offer. */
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

	/** Starts the app logged in with version offered at login; returns the main screen once it shows the update dialog. */
	private static HBMainScreen startWithOffer(String phone, String version) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.updateVersion = version;
		server.updateUrl = server.putFile("bakapp-" + version + ".apk", new byte[64 * 1024]);
		Accounts.Account account = server.accounts.register(phone);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("acc", account.id).putString("pwd", account.password).commit();
		final AppHost host = new AppHost();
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
		return main[0];
	}

	/** Runs the download service the app started for the offered APK, through to the install offer. */
	private static void downloadedAndOfferedForInstall(ShadowApplication app, String version) throws Exception {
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
		File saved = new File(Environment.getExternalStorageDirectory(), "download/bakapp-" + version + ".apk");
		assertEquals("file://" + saved.getAbsolutePath(), install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, saved.length());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndOfferedForInstall() throws Exception {
		HBMainScreen main = startWithOffer("13800138301", "2.0");
		assertEquals("发现新版本2.0", ((TextView) main.updateDialog.findViewById(R.id.content)).getText().toString());

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearStartedServices();
		app.clearNextStartedActivities();
		main.updateDialog.findViewById(R.id.rightButton).performClick();
		downloadedAndOfferedForInstall(app, "2.0");
	}

	@Test
	public void theSoftUpdatePageShowsAndItsButtonDownloadsTheOfferedVersion() throws Exception {
		HBMainScreen main = startWithOffer("13800138302", "2.1");
		main.updateDialog.findViewById(R.id.leftButton).performClick(); // 以后再说
		HBMainTest.tap(main.findViewById(R.id.more_layout)); // 我的
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearNextStartedActivities();
		((PersonalScreen) main.getCurrentActivity()).secondLayout.findViewWithTag("软件更新").performClick();
		final HBInnerWebView page = Robolectric.buildActivity(HBInnerWebView.class, app.getNextStartedActivity()).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.webView);
		assertTrue("page loaded", AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		}, 10000));
		assertEquals("http://127.0.0.1:8088/soft_update.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // as the WebView does
		Button download = (Button) page.findViewById(R.id.btn_right_txt);
		assertEquals(View.VISIBLE, download.getVisibility());
		assertEquals("下载新版本", download.getText().toString());

		app.clearStartedServices();
		download.performClick();
		downloadedAndOfferedForInstall(app, "2.1");
	}
}
