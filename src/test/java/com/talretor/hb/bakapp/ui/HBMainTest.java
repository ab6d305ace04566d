package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBComMessageApp;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;

import alvoVan.max.db.sms.SystemSettings;
import alvoVan.max.net.SocketClient;
import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The start as the launcher runs it: HBMain, the splash, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HBMainTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static HBMainScreen mainScreen(AppHost host) {
		for (Activity activity : host.activities) {
			if (activity instanceof HBMainScreen) {
				return (HBMainScreen) activity;
			}
		}
		throw new AssertionError("no main screen in " + host.activities);
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle();
	}

	@Test
	public void newInstallLandsOnRegistration() throws Exception {
		String runs = SystemSettings.getRunTimes();
		int before = runs.length() == 0 ? 0 : Integer.parseInt(runs);
		AppHost host = new AppHost();
		Activity top = host.start(AppHost.launcherIntent(), 2500);

		assertTrue(host.activities.get(0) instanceof HBMain);
		assertTrue(host.activities.get(0).isFinishing());
		assertEquals(String.valueOf(before + 1), SystemSettings.getRunTimes());
		// the 360 offer, started right after the registration screen, shows over it
		assertTrue(String.valueOf(top), top instanceof Qihoo360Activity);
		assertTrue(host.activities.get(host.activities.size() - 2) instanceof UserRegisterApp);
	}

	@Test
	public void storedAccountLogsInAndConnectsIm() throws Exception {
		Accounts.Account account = server.accounts.register("13800138100");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("acc", account.id).putString("pwd", account.password).commit();
		SocketClient.getInstance().setConnecting(false);

		AppHost host = new AppHost();
		host.start(AppHost.launcherIntent(), 1500);

		mainScreen(host);
		assertTrue("IM login acknowledged", AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MaxApplication.getInstance().isMaxLoginSuccess()
						&& SocketClient.getInstance().isConnecting();
			}
		}, 30000));
	}

	@Test
	public void eachTabShowsItsActivityAndTheSmsBadgeCaps() throws Exception {
		AppHost host = new AppHost();
		host.start(AppHost.launcherIntent(), 1500);
		HBMainScreen screen = mainScreen(host);
		assertTrue(screen.getCurrentActivity() instanceof MaxVoipDialPanel);

		int[] tabs = { R.id.call_history_layout, R.id.sms_layout, R.id.more_layout, R.id.call_layout };
		Class<?>[] shown = { MaxAppScreen.class, HBComMessageApp.class, PersonalScreen.class,
				MaxVoipDialPanel.class };
		for (int i = 0; i < tabs.length; i++) {
			tap(screen.findViewById(tabs[i]));
			Activity current = screen.getCurrentActivity();
			assertEquals(shown[i], current.getClass());
			assertSame(current.getWindow().getDecorView(),
					((android.view.ViewGroup) screen.findViewById(R.id.containerBody)).getChildAt(0));
		}

		MaxApplication.addUnread("13800000001", 120);
		screen.updateUnreadBadge();
		TextView badge = (TextView) screen.findViewById(R.id.push_sms);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("99+", badge.getText().toString());
	}

	@Test
	public void telIntentFillsTheDialPanelNumber() throws Exception {
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:100-86"));
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(dial, 0);
		assertEquals(HBMain.class.getName(), handler.activityInfo.name);
		dial.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);

		AppHost host = new AppHost();
		host.start(dial, 1500);

		assertTrue(mainScreen(host).getCurrentActivity() instanceof MaxVoipDialPanel);
		assertEquals("10086", MaxVoipDialPanel.phoneNumberView.getText().toString());
	}
}
