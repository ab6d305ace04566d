package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBCallBackView;
import com.talretor.hb.bakapp.ui.activity.HBSaveMoneyActivity;
import com.talretor.hb.bakapp.ui.activity.MaxContactDetailTest;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.Accounts;
import standin.server.StandInServer;

/** 通话省钱统计 on the call tab: the talk time the server counted for the account's call-back calls. */
@RunWith(RobolectricTestRunner.class)
public class SaveMoneyReportTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void reportShowsTheServersMinutesOfCallBackCalls() throws Exception {
		Accounts.Account account = server.accounts.register("13800138950");
		account.presentMoney = new BigDecimal("5.00");
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		MaxApplication.getInstance().setLoginState(true);
		MaxApplication.callMode = 273;
		// each call-back call counts 25 minutes of talk on the stand-in
		server.callBackSeconds = 25 * 60;
		// the call-back screen plays the ring back tone, a raw resource MediaPlayer opens by its uri
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ringback),
				new ShadowMediaPlayer.MediaInfo(1000, 0));

		// a call-back call, as the call button opens it
		Intent call = new Intent(RuntimeEnvironment.getApplication(), HBCallBackView.class).putExtra("PHONE", "13912345678");
		final HBCallBackView view = Robolectric.buildActivity(HBCallBackView.class, call).setup().get();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(view, R.id.MaxCallingText).startsWith("正在回拨您的手机");
			}
		}, 10000));

		// the report also reads the phone's call log (here: no calls)
		Robolectric.setupContentProvider(MaxContactDetailTest.CallLogProvider.class, "call_log");
		MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
		panel.findViewById(R.id.num_savemoney_layout).performClick();
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HBSaveMoneyActivity.class.getName(), report.getComponent().getClassName());
		final HBSaveMoneyActivity saveMoney = Robolectric.buildActivity(HBSaveMoneyActivity.class, report).setup().get();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(saveMoney, R.id.free_call_time).length() > 0;
			}
		}, 10000));
		assertEquals("掌上宝通话约0小时25分", text(saveMoney, R.id.free_call_time));
		// 25 minutes at 0.225 yuan saved each
		assertEquals("已为您节省5元", text(saveMoney, R.id.free_call_money));
	}
}
