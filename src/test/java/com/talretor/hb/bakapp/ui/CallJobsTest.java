package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.AppSyncManager;
import com.talretor.hb.bakapp.ui.activity.CountDownActivity;
import com.talretor.hb.bakapp.ui.activity.HBCallBackView;
import com.talretor.hb.bakapp.ui.activity.HBInCallActivity;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Calls from the main screen with the VoIP service bound: records, incoming calls, call-end dialogs, free-call time, codes. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	private static StandInServer server;
	private Accounts.Account account;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// singletons and statics outlive the test's application
		Field records = AppSyncManager.class.getDeclaredField("instance");
		records.setAccessible(true);
		records.set(null, null);
		HBMainScreen.voipManager = null;
		Field svc = VoipProxy.class.getDeclaredField("svc");
		svc.setAccessible(true);
		svc.set(null, null);
		pjsua.peerAnswerCode = 200;
	}

	/** The VoIP service as the phone runs it, then the app from its icon with a stored account, logged in and registered. */
	private HBMainScreen launch(Accounts.Account stored) throws Exception {
		account = stored;
		MaxApplication app = MaxApplication.getInstance();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("acc", account.id)
				.putString("pwd", account.password).commit();
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		ServerConfig.setImServerHost("127.0.0.1");
		ServerConfig.setImPort(5060);
		VoipService service = Robolectric.buildService(VoipService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoipService.class),
				service.onBind(new Intent(app, VoipService.class)));
		AppHost host = new AppHost();
		// long enough for the first start's splash (1.5 s)
		host.start(AppHost.launcherIntent(), 3000);
		waitFor("logged in and registered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MaxApplication.getInstance().isMaxLoginSuccess() && VoipProxy.isRegistered();
			}
		}, 20000);
		for (Activity activity : host.activities) {
			if (activity instanceof HBMainScreen && !activity.isFinishing()) {
				return (HBMainScreen) activity;
			}
		}
		throw new AssertionError("no main screen in " + host.activities);
	}

	private static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		assertTrue(what, AppHost.runUntil(condition, millis));
	}

	/** The phone is on WiFi: the call mode 275 calls over the network. */
	private static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MaxApplication.callMode = 275;
	}

	private static MaxVoipDialPanel panel(HBMainScreen screen) {
		return (MaxVoipDialPanel) screen.getLocalActivityManager().getActivity("call");
	}

	private static void dial(MaxVoipDialPanel panel, String keys) {
		for (char c : keys.toCharArray()) {
			int id = c == '*' ? R.id.star : c == '#' ? R.id.pound
					: new int[] { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
							R.id.seven, R.id.eight, R.id.nine }[c - '0'];
			panel.findViewById(id).performClick();
		}
		panel.findViewById(R.id.callBtn).performClick();
		AppHost.idle();
		panel.findViewById(R.id.phoneEt_delBtn).performLongClick();
	}

	/** The next activity the app started, created as the phone does; null when none was started. */
	private static Activity nextStarted(Class<?> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// the phone gives the new window the focus
		return intent == null ? null : Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup()
				.windowFocusChanged(true).get();
	}

	private static AlertDialog dialogSaying(final String text, long millis) throws Exception {
		waitFor("dialog " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof AlertDialog && dialog.isShowing()
						&& text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}, millis);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void callRecordsShowOneRowPerNumberWithItsCountAndSelectAllDeletes() throws Exception {
		HBMainScreen screen = launch(server.accounts.register("13800138300"));
		final MaxVoipDialPanel panel = panel(screen);
		MaxApplication app = MaxApplication.getInstance();
		// what the call screen stores when it closes: two talked calls to one number, one to another
		RecordDao.saveCallRecord(app, "13912340001", false, true, 30);
		RecordDao.saveCallRecord(app, "13912340002", false, true, 10);
		RecordDao.saveCallRecord(app, "13912340001", false, true, 5);
		waitFor("two rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.callRecordListView.getAdapter() != null && panel.callRecordListView.getAdapter().getCount() == 2;
			}
		}, 5000);
		assertEquals(View.VISIBLE, panel.callRecordListView.getVisibility());
		assertEquals("13912340001", rowText(panel.callRecordListView, 0, R.id.callrecord_nickname));
		assertEquals("(2)", rowText(panel.callRecordListView, 0, R.id.callrecord_num));
		assertEquals("(1)", rowText(panel.callRecordListView, 1, R.id.callrecord_num));

		// a long press selects the row, select all takes both, delete removes every record
		View row = panel.callRecordListView.getAdapter().getView(1, null, panel.callRecordListView);
		row.findViewById(R.id.call).performLongClick();
		AppHost.idle();
		TextView title = (TextView) panel.findViewById(R.id.tv_del_title);
		assertEquals("已选中 1 项", title.getText().toString());
		panel.findViewById(R.id.btn_right).performClick();
		assertEquals("已选中 2 项", title.getText().toString());
		panel.findViewById(R.id.delLayout).performClick();
		AppHost.idle();
		assertEquals("已成功删除所选通话记录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.tabTitle).getVisibility());
		assertEquals(0, panel.callRecordListView.getAdapter().getCount());
		waitFor("records deleted from the table", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RecordDao.getAllRecords(MaxApplication.getInstance()).isEmpty();
			}
		}, 5000);
	}

	@Test
	public void incomingCallsAreAnsweredOrDeclined() throws Exception {
		launch(server.accounts.register("13800138301"));
		// the SIP server delivers a call: the call screen opens, answer connects, hang up stores the record
		assertTrue(pjsua.incoming_call("13912340003") >= 0);
		final HBInCallActivity[] call = new HBInCallActivity[1];
		waitFor("call screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				call[0] = (HBInCallActivity) nextStarted(HBInCallActivity.class);
				return call[0] != null;
			}
		}, 5000);
		assertEquals(View.VISIBLE, call[0].findViewById(R.id.resiverCallButton).getVisibility());
		call[0].findViewById(R.id.resiverCallButton).performClick();
		waitFor("talking", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call[0].findViewById(R.id.mute_layout).isClickable() && HBMainScreen.voipManager.isInCall();
			}
		}, 5000);
		call[0].findViewById(R.id.declineCallButton).performClick();
		waitFor("call over", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call[0].isFinishing() && !HBMainScreen.voipManager.isInCall();
			}
		}, 5000);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(call[0]);
		List<ChatMessage> records = RecordDao.getAllRecords(MaxApplication.getInstance());
		assertEquals(1, records.size());
		assertEquals("13912340003", records.get(0).getSender());

		// a second call declined: the service is idle again, a missed call is not stored
		assertTrue(pjsua.incoming_call("13912340004") >= 0);
		waitFor("second call screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				call[0] = (HBInCallActivity) nextStarted(HBInCallActivity.class);
				return call[0] != null;
			}
		}, 5000);
		call[0].findViewById(R.id.declineCallButton).performClick();
		waitFor("declined", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call[0].isFinishing() && !HBMainScreen.voipManager.isInCall();
			}
		}, 5000);
		assertEquals(1, RecordDao.getAllRecords(MaxApplication.getInstance()).size());
	}

	@Test
	public void callRefusedWith402OffersRechargeAnd404OffersCallBack() throws Exception {
		HBMainScreen screen = launch(server.accounts.register("13800138302"));
		onWifi();
		pjsua.peerAnswerCode = 402;
		dial(panel(screen), "13912340005");
		// the call screen covers the main screen
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		HBInCallActivity call = (HBInCallActivity) nextStarted(HBInCallActivity.class);
		assertNotNull(call);
		AlertDialog recharge = dialogSaying("您的余额已不足，立即充值优惠多，充得多送更多，马上充值？", 5000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(call.isFinishing());
		Intent fill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HBFillListApp.class.getName(), fill.getComponent().getClassName());
		assertTrue(fill.getBooleanExtra("CHARGE_SELF", false));

		// no answer (404): after the wait, the offer to call back; yes starts a call-back to the number
		pjsua.peerAnswerCode = 404;
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		dial(panel(screen), "13912340006");
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		call = (HBInCallActivity) nextStarted(HBInCallActivity.class);
		AlertDialog offer = dialogSaying("对方没有接听您的电话，是否用回拨方式拨通TA？", 30000);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(call.isFinishing());
		Intent callBack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HBCallBackView.class.getName(), callBack.getComponent().getClassName());
		assertEquals("13912340006", callBack.getStringExtra("PHONE"));
	}

	@Test
	public void callRefusedWith402WhileTheMainScreenIsInFrontOnlyTellsIt() throws Exception {
		HBMainScreen screen = launch(server.accounts.register("13800138303"));
		onWifi();
		pjsua.peerAnswerCode = 402;
		dial(panel(screen), "13912340007");
		final HBInCallActivity call = (HBInCallActivity) nextStarted(HBInCallActivity.class);
		waitFor("call ended", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call.isFinishing();
			}
		}, 5000);
		assertEquals(VoipService.codeToMessage(402), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeCallTimeFromTheServerCountsDown() throws Exception {
		Accounts.Account stored = server.accounts.register("13800138304");
		stored.freeCallTime = 3600;
		HBMainScreen screen = launch(stored);
		final MaxVoipDialPanel panel = panel(screen);
		waitFor("countdown on the call tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.freeCallTip.getVisibility() == View.VISIBLE && panel.timeView.getText().toString().startsWith("59:");
			}
		}, 15000);
		assertEquals("3600", ServerConfig.getTimeCount());
		assertFalse(panel.ready);

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		panel.findViewById(R.id.freecall_tip).performClick();
		CountDownActivity countDown = (CountDownActivity) nextStarted(CountDownActivity.class);
		assertEquals("59", ((TextView) countDown.findViewById(R.id.minuteTv)).getText().toString());
		assertEquals(MaxApplication.getInstance().F() + "到期",
				((TextView) countDown.findViewById(R.id.timeendTv)).getText().toString());

		// opened again and closed: the next tick reaches the open screen, not the closed one
		ActivityController<CountDownActivity> closed = Robolectric.buildActivity(CountDownActivity.class).setup();
		TextView closedSeconds = (TextView) closed.get().findViewById(R.id.secondTv);
		final TextView seconds = (TextView) countDown.findViewById(R.id.secondTv);
		final String shown = seconds.getText().toString();
		String closedShown = closedSeconds.getText().toString();
		closed.pause().stop().destroy();
		waitFor("a tick", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown.equals(seconds.getText().toString());
			}
		}, 3000);
		assertEquals(closedShown, closedSeconds.getText().toString());
	}

	@Test
	public void diagnosticCodesAnswerOnTheCallTab() throws Exception {
		HBMainScreen screen = launch(server.accounts.register("13800138306"));
		MaxVoipDialPanel panel = panel(screen);
		dial(panel, "*9999#");
		assertEquals("voip online", ShadowToast.getTextOfLatestToast());
		dial(panel, "*1001#");
		LogUtil.error("CallJobsTest", "logging on");
		dial(panel, "*1002#");
		LogUtil.error("CallJobsTest", "logging off");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CallJobsTest");
		assertEquals(1, logs.size());
		assertEquals("logging on", logs.get(0).msg);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		dial(panel, "*1111#");
		assertNotNull(nextStarted(ExceptionActivity.class));
	}

	@Test
	public void mainScreenSeesTheServiceGoOfflineAndOnline() throws Exception {
		launch(server.accounts.register("13800138307"));
		LogUtil.setLogEnabled(true);
		try {
			// the registrar refuses an account without a password: the service goes offline
			ServerConfig.setDeviceId("");
			VoipProxy.register();
			waitFor("offline reached the main screen", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HBMainScreen")) {
						if ("登录到呼叫服务器失败".equals(item.msg)) {
							return true;
						}
					}
					return false;
				}
			}, 5000);
			assertFalse(VoipProxy.isRegistered());
			ServerConfig.setDeviceId(account.password);
			VoipProxy.register();
			waitFor("online again", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return VoipProxy.isRegistered();
				}
			}, 5000);
		} finally {
			LogUtil.setLogEnabled(false);
		}
	}

	@Test
	public void callModeSurvivesARestart() {
		MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
		panel.findViewById(R.id.callmode_btn_by_tabel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.call_mode_wifi3g_layout).performClick();
		dialog.findViewById(R.id.call_mode_confirm).performClick();

		// a new process: the mode starts at its default until the application reads the store
		MaxApplication.callMode = 273;
		MaxApplication.getInstance().onCreate();
		assertEquals(275, MaxApplication.callMode);
		ActivityController<MaxVoipDialPanel> again = Robolectric.buildActivity(MaxVoipDialPanel.class).setup();
		TextView modeText = (TextView) again.get().findViewById(R.id.callmode_textView);
		assertEquals("WiFi和3G直拨", modeText.getText().toString());
	}
}
