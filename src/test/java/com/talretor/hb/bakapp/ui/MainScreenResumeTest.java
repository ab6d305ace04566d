package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;

import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.server.Accounts;
import standin.server.StandInServer;

/** What the main screen does once the stored account has logged in, and its back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenResumeTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Launches the app as the launcher does, with a registered account stored, until logged in. */
	private static HBMainScreen launchLoggedIn(String phone) throws Exception {
		Accounts.Account account = server.accounts.register(phone);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("acc", account.id).putString("pwd", account.password).commit();
		AppHost host = new AppHost();
		host.start(AppHost.launcherIntent(), 1500);
		assertTrue("logged in", AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MaxApplication.getInstance().isMaxLoginSuccess();
			}
		}, 10000));
		for (Activity activity : host.activities) {
			if (activity instanceof HBMainScreen && !activity.isFinishing()) {
				return (HBMainScreen) activity;
			}
		}
		throw new AssertionError("no main screen in " + host.activities);
	}

	@Test
	public void afterLoginTheNoticeIsSentAndResumeShowsTheCouponAndKeepsTheBanner() throws Exception {
		server.offer = new StandInServer.Offer();
		server.offer.text = "充100送50";
		server.banner = new StandInServer.Banner();
		server.banner.version = 3;
		server.banner.actTitle = "春季活动";
		server.plugins.put("ad_sdk", "1");
		final HBMainScreen screen = launchLoggedIn("13800138201");

		boolean noticed = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			noticed |= "notice.user.got".equals(sent.getAction());
		}
		assertTrue("notice.user.got sent", noticed);

		// the user leaves the main screen and comes back
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		assertTrue("coupon and banner pulled", AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.popupView != null && screen.popupView.getVisibility() == View.VISIBLE
						&& MaxApplication.getInstance().getActivityBanner() != null;
			}
		}, 10000));
		assertEquals("3", MaxApplication.getInstance().getActivityBanner().getActivityVersion());
		assertEquals("春季活动", MaxApplication.getInstance().getActivityBanner().getPersonInfo().getActTitle());
		TextView content = (TextView) screen.popupView.findViewById(R.id.coupondialogcontent);
		assertEquals("充100送50", content.getText().toString());

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		content.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(HBFillListApp.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("CHARGE_SELF", false));
		assertEquals(View.GONE, screen.popupBody.getVisibility());
	}

	@Test
	public void backWithNothingOpenExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
		HBMainScreen screen = launchLoggedIn("13800138202");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		screen.dispatchKeyEvent(back);
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(back);
		assertTrue(screen.isFinishing());
	}
}
