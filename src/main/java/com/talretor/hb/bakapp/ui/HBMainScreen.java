/*
 * Main tabbed screen that owns the IM and VoIP connection lifecycle, the broadcast and handler
 * wiring, and several one-shot popups. onCreate builds the UI, registers the screen with
 * MaxApplication, and then either opens registration or starts a LoginTask. Reconnection runs
 * through imHandler message 10013, with an attempt counter that widens the random delay on each
 * try. imConnecting keeps reconnect requests from scheduling a second cycle while one is pending.
 * onDestroy undoes the registrations, clears the main screen, sends a LogoutRequest and stops
 * InitDataService.
 */
package com.talretor.hb.bakapp.ui;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alimama.mobile.sdk.MmuSDK;
import com.alimama.mobile.sdk.config.HandleProperties;
import com.alimama.mobile.sdk.config.MmuSDKFactory;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.receiver.HBEventReceiver;
import com.talretor.hb.bakapp.service.InitDataService;
import com.talretor.hb.bakapp.ui.activity.HBCallBackView;
import com.talretor.hb.bakapp.ui.activity.HBInCallActivity;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;
import com.talretor.hb.bakapp.ui.view.HBFrameModule;
import com.talretor.hb.bakapp.ui.view.MaxMainBottom;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.AppConfig;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.DisplayUtil;
import com.talretor.hb.bakapp.util.LogUtil;
import com.umeng.message.PushAgent;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.net.NetworkManager;
import alvoVan.max.net.SocketClient;
import alvoVan.max.request.LogoutRequest;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.LoginTask;
import alvoVan.max.request2.NewsPicTask;
import alvoVan.max.request2.NotifyListRequest;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HBMainScreen extends ActivityGroup {
	/**
	 * Set in onCreate; onDestroy does not reset it.
	 */
	public static HBMainScreen instance = null;

	/**
	 * True when hasSmartBar() reported a smart bar. In that case onCreate runs the window
	 * full-screen, forces the status bar back, and pads the decor view by the status bar's height.
	 */
	private boolean hasStatusBarSpace;

	/**
	 * The same object is also stored in tabBar and in MaxApplication. It must be set before
	 * handleIntent or onResume use it.
	 */
	public MaxMainBottom bottomBar;

	/** The tab activities' name for bottomBar. */
	public MaxMainBottom tabBar;

	/**
	 * Static, so one VoipProxy is shared by every HBMainScreen instance. registerObservers creates
	 * it only the first time, bound to that screen's mainHandler.
	 */
	public static VoipProxy voipManager;

	/**
	 * Static container, recreated on each onCreate and attached to the MmuSDK slot.
	 */
	public static LinearLayout voipContainer;

	/**
	 * Default notification sound. It stays null if MediaPlayer.create throws, which is why
	 * onDestroy checks it before releasing.
	 */
	MediaPlayer ringtonePlayer;

	/**
	 * Tab content host; onResume puts it back into hostView after onPause has cleared it.
	 */
	private HBFrameModule frameModule;

	/** The view the tabs are shown in, null while another screen covers the main screen; screens test it to know the main screen is in front. */
	public View hostView;

	/** Brings the VoIP service's call and registration events to mainHandler. */
	final HBEventReceiver eventReceiver = new HBEventReceiver();

	/**
	 * Bound in onCreate to the message channel "n" plus the user account.
	 */
	private PushAgent pushAgent;

	/**
	 * The FROM extra of the last handled intent, or null when the extra is absent. The value
	 * "calling" makes the next back press return to HBInCallActivity, and the field is then
	 * cleared.
	 */
	public String fromSource;

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0L;

	/**
	 * Popup content view; it is null until set, so every use checks for null first.
	 */
	View popupView = null;

	/**
	 * Overlay body that a back press or onDestroy hides together with popupView.
	 */
	RelativeLayout popupBody;

	/**
	 * Set when a login or reconnect cycle starts and cleared only through clearImConnecting. While
	 * it is set, reconnect and the static syncContactsIfLoggedIn start no new cycle.
	 */
	boolean imConnecting = false;

	/**
	 * Base unit in milliseconds for nextReconnectDelay; the delay cap for each attempt is 4, 8 or
	 * 16 times this value.
	 */
	int reconnectBase = 1000;

	/**
	 * One-based attempt counter, read and advanced by nextReconnectDelay. Every path that starts
	 * or stops a reconnect cycle sets it back to 1.
	 */
	int reconnectAttempt = 1;

	/**
	 * The yyyyMMdd day of the last sign popup for the current account, mirrored in preferences
	 * under the account plus "lastSingDate".
	 */
	private String lastSignDate;

	/**
	 * Formats today's date for comparison with the stored loginTime and lastSingDate strings, so
	 * all three must use this same pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Sign popup from the latest focus gain; it is replaced each time a new popup is shown.
	 */
	PopupWindow signPopup = null;

	/**
	 * Read from preferences on every focus gain. signTime is the text shown in the popup, and
	 * signState must be "0" for the popup to appear.
	 */
	private String signTime;
	private String signState;
	/**
	 * Dial number copied from MaxApplication in onNewIntent; a non-null value switches the tab bar
	 * to "call".
	 */
	private String pendingNumber;

	private boolean firstResume = true;

	/**
	 * Static copy of the application, set in onCreate. registerObservers, checkUpdate and the
	 * reconnect helpers read it, so onCreate must have run before them.
	 */
	static MaxApplication appInstance;

	/**
	 * Static copy of the latest screen, set first in onCreate and used for dialogs, toasts and dp
	 * conversions.
	 */
	static Context context;

	/**
	 * Set by markPushed. Until then, every logged-in onResume starts another BannerRequest.
	 */
	boolean hasPushed;

	/**
	 * Given to VoipProxy, eventReceiver, LoginTask, LogoutRequest and the onResume requests as
	 * their reply target. It also receives the delayed message 104.
	 */
	Handler mainHandler = new MainScreenHandler(this);

	/**
	 * Lets checkUpdate build the update dialog at most once. The flag is saved and restored across
	 * recreation under SHOW_UPDAT_DIALOG.
	 */
	private boolean updateDialogShown;

	Dialog updateDialog;

	BroadcastReceiver pushReceiver = new PushBroadcastReceiver(this);

	/**
	 * Its Handler is created on the thread that constructs the activity, so contact-change
	 * callbacks are delivered on that thread.
	 */
	ContentObserver contactObserver = new ContactObserver(this, new Handler());

	Handler reconnectHandler = new PushMessageHandler(this);

	/**
	 * 登陆成功的广播
	 */
	BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);

	/**
	 * IM方向的广播
	 */
	BroadcastReceiver imReceiver = new ImReceiver(this);

	/**
	 * Carries reconnect message 10013 and the 60-second LoginTimeoutRunnable. scheduleReconnect
	 * and resetConnection remove pending 10013 messages, so at most one stays queued.
	 */
	public Handler imHandler = new ImHandler(this);

	/**
	 * Writes the unread count onto the SMS badge: 5 shows "5", 150 shows "99+", and 0 or a
	 * negative count hides the badge. Does nothing until bottomBar and its badge view exist.
	 */
	final void updateUnreadBadge() {
		if (bottomBar != null && bottomBar.pushSmsText != null) {
			int unreadReminder = MaxApplication.getUnreadCount();
			if (unreadReminder <= 0) {
				bottomBar.pushSmsText.setVisibility(View.GONE);
			} else {
				if (unreadReminder>99) {
					bottomBar.pushSmsText.setText("99+");
				}else{
					bottomBar.pushSmsText.setText(unreadReminder+"");
				}
				bottomBar.pushSmsText.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Acts only when hasNewVersion() is true. It marks the version as checked and refreshes the
	 * tab flag every time, but updateDialogShown limits the dialog to one showing. getUpdateInfo()
	 * must be non-null, which onResume ensures.
	 */
	final void checkUpdate() {
		if (appInstance.hasNewVersion()) {
			appInstance.markVersionChecked();
			bottomBar.updateUnreadFlag();

			if (!updateDialogShown) {
				updateDialogShown = true;
				updateDialog = new Dialog(context, R.style.CustomDialogStyle);
				updateDialog.setContentView(R.layout.softupdate_dialog_layout);
				TextView content = (TextView) updateDialog
						.findViewById(R.id.content);
				content.setText(appInstance.getUpdateInfo().getUpdateContent());

				updateDialog.findViewById(R.id.leftButton).setOnClickListener(
						new DismissClickListener(this));

				updateDialog.findViewById(R.id.rightButton)
						.setOnClickListener(
								new DownloadClickListener(this));

				updateDialog.show();
			}
		} else {
			LogUtil.error("无新版本", "无新版本");
		}
	}

	/**
	 * Starts a fresh reconnect cycle. The attempt count goes back to 1, any queued 10013 is
	 * dropped so two cycles cannot overlap, and a new 10013 is sent 500 ms later.
	 */
	final void scheduleReconnect() {
		reconnectAttempt = 1;
		imHandler.removeMessages(10013);
		imHandler.sendEmptyMessageDelayed(10013, 500L);
	}



	/**
	 * Proceeds when the Max login has already succeeded or, failing that, when isImLoginAllowed()
	 * is true. Otherwise it returns without touching imConnecting.
	 */
	final void loginIm() {
		LogUtil.info("isMaxLoginSuccess()==>"
				+ MaxApplication.getInstance().isMaxLoginSuccess());
		if (!MaxApplication.getInstance().isMaxLoginSuccess()) {
			MaxApplication.getInstance();
			if (!MaxApplication.isImLoginAllowed()) {
				return;
			}
		}
		LogUtil.info("login im...");
		SocketClient.getInstance().setConnecting(false);

		// The first call starts the network manager; later calls only restart its reader.
		if (!NetworkManager.getInstance().isStarted()) {
			LogUtil.info("第一次登陆...");
			NetworkManager.getInstance().start();
		} else {
			LogUtil.info("第N次登陆...");
			NetworkManager.getInstance().restartReader();
		}

		// Marks a login as in flight and arms LoginTimeoutRunnable 60 s later on imHandler.
		imConnecting = true;
		imHandler.postDelayed(new LoginTimeoutRunnable(this), 60000L);
	}

	/**
	 * Half-day key (AM/PM * 367 + day of year). With check set, only reports
	 * whether the stored key differs; otherwise stores the new key when it differs.
	 */
	private static boolean checkDailyFlag(boolean check) {
		boolean hasNotFlaged = false;
		SharedPreferences preferences = MaxApplication.getInstance().getSharedPreferences("time", Context.MODE_PRIVATE);
		Calendar cal = new GregorianCalendar();
		// Example: day 45 gives 45 in the morning and 45 + 367 = 412 in the afternoon. Day of year
		// never exceeds 366, so morning keys (1 to 366) and afternoon keys (368 to 733) cannot
		// collide.
		int flag = cal.get(Calendar.DAY_OF_YEAR);
		flag += (cal.get(Calendar.AM_PM) * 367);
		// Compares against the stored key, which is -1 when absent, so a first run reports true
		// without storing anything.
		if (check)
			hasNotFlaged = (flag != preferences.getInt("day_am_pm", -1));
		else {
			if (flag != preferences.getInt("day_am_pm", -1)) {
				hasNotFlaged = true;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("day_am_pm", flag);
				// commit() writes synchronously, so a check made right afterwards already sees the
				// new key.
				editor.commit();
			}
		}
		return hasNotFlaged;
	}

	/**
	 * Stops onResume from sending further BannerRequests; the return value is always true.
	 */
	static boolean markPushed(HBMainScreen screen) {
		screen.hasPushed = true;
		return true;
	}

	/**
	 * The only call here that stores the half-day key. Afterwards checkDailyFlag(true) reports
	 * false until the next half-day begins.
	 */
	static boolean updateDailyFlag() {
		return checkDailyFlag(false);
	}

	/**
	 * Makes the next logged-in onResume send one NotifyListRequest.
	 */
	static boolean requestPushOnResume(HBMainScreen screen) {
		screen.needsPushRequest = true;
		return true;
	}

	/**
	 * Wires every listener that onDestroy later removes: the VoIP event receiver, the contacts
	 * observer, the push, login-success and IM local receivers, and the network monitor handler.
	 * The VoIP receiver is a system-wide registration; the others stay inside the process through
	 * LocalBroadcastManager.
	 */
	static void registerObservers(HBMainScreen screen) {
		if (voipManager == null) {
			voipManager = new VoipProxy(screen.mainHandler);
		}
		screen.eventReceiver.addHandler(screen.mainHandler);
		screen.registerReceiver(screen.eventReceiver, new IntentFilter("com.max.pjsvc.indication"));
		screen.getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false,
				screen.contactObserver);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(screen.pushReceiver, new IntentFilter("PUSH_ACTION"));
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(screen.loginSuccessReceiver,
						new IntentFilter("login_success_action"));
		// If the player cannot be built, the exception is logged and ringtonePlayer stays null.
		try {
			screen.ringtonePlayer = MediaPlayer.create(screen,
					Settings.System.DEFAULT_NOTIFICATION_URI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(screen.imReceiver, new IntentFilter("IM_ACTION"));
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(screen.imReceiver,
						new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));
		appInstance.getNetworkMonitor().addHandler(screen.networkHandler);
	}

	/**
	 * Replaces any pending 104 with a fresh one 40 s ahead, so repeated calls push the check back
	 * instead of stacking messages.
	 */
	static void scheduleTimeoutCheck(HBMainScreen screen) {
		screen.mainHandler.removeMessages(104);
		screen.mainHandler.sendEmptyMessageDelayed(104, 40000L);
	}

	static int resetReconnectAttempt(HBMainScreen screen) {
		screen.reconnectAttempt = 1;
		return 1;
	}

	static boolean clearImConnecting(HBMainScreen screen) {
		screen.imConnecting = false;
		return false;
	}

	/**
	 * Randomized delay before the next reconnect attempt; after the third
	 * attempt it returns Integer.MAX_VALUE.
	 */
	static int nextReconnectDelay(HBMainScreen screen) {
		double random = Math.random();
		int base = screen.reconnectBase;
		LogUtil.info("即将进行第" + screen.reconnectAttempt + "次重连...");
		int delay;
		switch (screen.reconnectAttempt) {
		case 1:
			// With base 1000, attempt 1 yields 0 to 3999 ms, attempt 2 yields 0 to 7999 ms, and
			// attempt 3 yields 0 to 15999 ms. For example, random 0.5 on attempt 2 gives 0.5 ×
			// 1000 × 8 = 4000 ms.
			delay = (int) (random * screen.reconnectBase * 4.0);
			break;
		case 2:
			delay = (int) (random * screen.reconnectBase * 8.0);
			break;
		case 3:
			delay = (int) (random * screen.reconnectBase * 16.0);
			break;
		default:
			delay = Integer.MAX_VALUE;
			break;
		}
		// Advanced after the delay is computed; only scheduleReconnect, resetConnection and
		// resetReconnectAttempt bring it back to 1.
		screen.reconnectAttempt++;
		return delay;
	}

	/**
	 * Type 0 is ConnectivityManager.TYPE_MOBILE, so this returns the mobile network's info whether
	 * or not that network is the active one.
	 */
	static NetworkInfo getMobileNetworkInfo(HBMainScreen screen) {
		return ((ConnectivityManager) screen.getSystemService("connectivity"))
				.getNetworkInfo(0);
	}

	/**
	 * When the user is logged in and no cycle is pending, this starts a reconnect cycle. In every
	 * other case, including a login still in flight, it falls back to the instance
	 * syncContactsIfLoggedIn, which starts a LoginTask only if credentials are stored.
	 */
	static void reconnect(HBMainScreen screen) {
		if (appInstance.isMaxLoginSuccess() && !screen.imConnecting) {
			screen.imConnecting = true;
			screen.scheduleReconnect();
		} else {
			screen.syncContactsIfLoggedIn();
		}
	}

	// Names the helper classes call these steps by.

	/** Sets up the observers and receivers and schedules the contacts-account check. */
	static void refreshScreen(HBMainScreen screen) {
		registerObservers(screen);
		scheduleTimeoutCheck(screen);
	}

	/**
	 * Marks the banner as pushed and always returns true.
	 */
	static boolean showBanner(HBMainScreen screen) {
		return markPushed(screen);
	}

	/**
	 * Stores the current half-day key through updateDailyFlag and returns whether the key changed.
	 */
	static boolean isCouponEnabled() {
		return updateDailyFlag();
	}

	/**
	 * Re-arms the NotifyListRequest for the next onResume.
	 */
	static boolean refreshUnreadState(HBMainScreen screen) {
		return requestPushOnResume(screen);
	}

	static boolean cancelPendingLogin(HBMainScreen screen) {
		return clearImConnecting(screen);
	}

	static int reconnectDelay(HBMainScreen screen) {
		return nextReconnectDelay(screen);
	}

	/**
	 * Returns the mobile network's info, not necessarily the active network's.
	 */
	static NetworkInfo activeNetworkInfo(HBMainScreen screen) {
		return getMobileNetworkInfo(screen);
	}

	public static void updateUnreadBadge(HBMainScreen screen) {
		screen.updateUnreadBadge();
	}

	/** After a login (here or on another screen): connect the IM unless it is connecting. */
	static void syncContactsIfLoggedIn(HBMainScreen screen) {
		// Uses the same guard as reconnect but has no LoginTask fallback, so nothing starts when
		// the guard fails.
		if (appInstance.isMaxLoginSuccess() && !screen.imConnecting) {
			screen.imConnecting = true;
			screen.scheduleReconnect();
		}
	}

	static void resetConnection(HBMainScreen screen) {
		screen.resetConnection();
	}

	/**
	 * A WIDGET_CALL origin switches to the "call" tab. A fromContact request opens HBCallBackView
	 * with the NAME and PHONE extras when both stored credentials are non-empty. This needs
	 * bottomBar to be set already.
	 */
	private void handleIntent(Intent intent) {

		String com = intent.getStringExtra("COME_FROM");
		fromSource = intent.getStringExtra("FROM");
		String nickName = intent.getStringExtra("NAME");
		String phone = intent.getStringExtra("PHONE");
		boolean isCallBack = intent.getBooleanExtra("fromContact", false);
		LogUtil.info("HBMainScreen", "from --> " + com);

		if (com != null) {
			if ("WIDGET_CALL".equals(com)) {
				bottomBar.switchTo("call");
			}
		}

		if (isCallBack) {
			if (!"".equals(ServerConfig.getNickname())
					&& !"".equals(ServerConfig.getDeviceId())) {
				Bundle data = new Bundle();
				data.putString("NAME", nickName);
				data.putString("PHONE", phone);
				ActivityNavigator.start(this, HBCallBackView.class, data);
			}
		}
	}

	/**
	 * Sends a process-local IM_ACTION broadcast with flag 10009 and the jid; imReceiver gets it
	 * once registerObservers has run.
	 */
	public static void broadcastIncomingJid(String jid) {
		Intent intent = new Intent("IM_ACTION");
		intent.putExtra("flag", 10009);
		Bundle data = new Bundle();
		data.putString("jid", jid);
		intent.putExtras(data);
		LocalBroadcastManager
				.getInstance(MaxApplication.getInstance()).sendBroadcast(
						intent);

	}

	/**
	 * Same as broadcastIncomingJid, but with flag 10010.
	 */
	public static void broadcastJidUpdate(String jid) {
		Intent intent = new Intent("IM_ACTION");
		intent.putExtra("flag", 10010);
		Bundle data = new Bundle();
		data.putString("jid", jid);
		intent.putExtras(data);
		LocalBroadcastManager
				.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
	}

	/**
	 * Starts a LoginTask on its own thread, reporting to mainHandler. It runs only when both the
	 * stored nickname and the device id are non-empty.
	 */
	public final void syncContactsIfLoggedIn() {
		if (!"".equals(ServerConfig.getNickname())
				&& !"".equals(ServerConfig.getDeviceId())) {
			Thread loginThread = new Thread(new LoginTask(mainHandler,
					ServerConfig.nickname));
			loginThread.start();

		}
	}
	/**
	 * 切换登陆账号
	 */
	 public final void switchAccount(){
			// Ends any VoIP call through the static VoipProxy before logging the IM in again.
			LogUtil.debug("切换账号调用...");
			VoipProxy voipManager2 = voipManager;
			VoipProxy.hangUp();
			loginIm();
	 }
	 
	 /**
	  * Releases the VoIP service only if a proxy was ever created. It then stops the reconnect
	  * cycle by resetting the counter and dropping queued 10013 messages; imConnecting is left
	  * unchanged.
	  */
	 public final void resetConnection() {
			{
				if(voipManager != null){
					VoipProxy voipManager2 = voipManager;
					VoipProxy.releaseService();
				}
			}
			{
					reconnectAttempt = 1;
					imHandler.removeMessages(10013);
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_main_module_layout);
		// Set first because the static context is used below, and later by checkUpdate, the back
		// key and popup sizing.
		context = this;
		pushAgent = PushAgent.getInstance(HBMainScreen.this);
		// The channel uses whichever account ServerConfig holds at this moment.
		pushAgent.setMessageChannel("n" + ServerConfig.getUserAccount());
		pushAgent.enable();
		pushAgent.onAppStart();

		// Registration opens only when both values are empty. With just one of them empty, the
		// else branch runs, but syncContactsIfLoggedIn starts nothing because it needs both.
		if ("".equals(ServerConfig.getNickname())
				&& "".equals(ServerConfig.getDeviceId())) {
			Intent loginIntent = new Intent(context, UserRegisterApp.class);
			startActivity(loginIntent);
		} else {
			syncContactsIfLoggedIn();
		}

		if (AppConfig.shouldShowQihoo360(HBMainScreen.this)) {
			ActivityNavigator.start(this, Qihoo360Activity.class, null);
		}

		// Marks the socket client as not running while this screen lives; onDestroy sets it back
		// to true.
		SocketClient.getInstance().setRunning(false);

		voipContainer = new LinearLayout(context);

		 LinearLayout container = voipContainer;

		 MmuSDK mmuSDK = MmuSDKFactory.getMmuSDK();
		 mmuSDK.init(getApplication());  
		 mmuSDK.attach(new HandleProperties("YOUR_MMU_SLOT_ID", container));

		instance = this;

		popupBody = (RelativeLayout) findViewById(R.id.popupbody_layout);
		popupBody.setOnTouchListener(new HideOverlayTouchListener(this));

		popupViewStub = (ViewStub) findViewById(R.id.popup_view_stub);

		// The decor view is padded by status_bar_height so content starts below the forced status
		// bar. If the dimen is missing (id 0), the padding stays 0.
		hasStatusBarSpace = hasSmartBar();
		if (hasStatusBarSpace) {
			// 隐藏状态
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			int statusBarHeight = 0;
			// 获取状态栏高度
			Context ctx = context;
			int resourceId = ctx.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = ctx.getResources().getDimensionPixelSize(
						resourceId);
			}
			getWindow().getDecorView().setPadding(0, statusBarHeight, 0, 0);
		}


		// appInstance must be set before registerObservers or the static helpers run.
		// setMainScreen(this) is what BaseActivity.onDestroy checks before relaunching this
		// screen.
		appInstance = (MaxApplication) getApplication();
		appInstance.pushMessages = new ArrayList<>();
		appInstance.setMainScreen(this);

		bottomBar = (MaxMainBottom) findViewById(R.id.bottom_btn_layout);
		tabBar = bottomBar;
		frameModule = (HBFrameModule) findViewById(R.id.containerBody);
		hostView = frameModule;

		// Devices in this list pass hasIcon true to bottomBar.init; every other device passes
		// false.
		boolean hasIcon = Build.DEVICE.equals("mx2")
				|| Build.DEVICE.equals("mx3") || Build.DEVICE.equals("mx4")
				|| Build.DEVICE.equals("mx") || Build.DEVICE.equals("m351")
				|| Build.DEVICE.equals("m8") || Build.DEVICE.equals("m9");

		bottomBar.init(context, frameModule, "call", hasIcon);
		appInstance.setMainBottom(bottomBar);
		
		
		new Thread(new UpdateScreenRunnable(this)).start();

		// Handled last because a widget call needs bottomBar, which is set just above.
		handleIntent(getIntent());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.info("HBMainScreen", "HBMainScreen___onDestroy");
		// pushReceiver is nulled after it is unregistered, so this step runs only once.
		if (pushReceiver != null) {
			LocalBroadcastManager.getInstance(MaxApplication.getInstance())
					.unregisterReceiver(pushReceiver);
			pushReceiver = null;
		}

		ChatUtils.cancelNotification(
				HBMainScreen.this, 1000
				);

		getContentResolver().unregisterContentObserver(
				contactObserver);

		LocalBroadcastManager.getInstance(appInstance)
				.unregisterReceiver(loginSuccessReceiver);
		unregisterReceiver(eventReceiver);

		// Clearing the main screen lets BaseActivity relaunch this screen. Setting showSplash to
		// true makes the next HBMain launch show the splash again.
		MaxApplication.getInstance().setMainScreen((HBMainScreen) null);
		MaxApplication.showSplash = true;
		MaxApplication.getInstance().setNeedReconnect(true);
		// Undoes onCreate's setRunning(false), then sends a LogoutRequest whose reply goes to
		// mainHandler.
		SocketClient.getInstance().setRunning(true);
		LogoutRequest logoutRequest = new LogoutRequest();
		NetworkManager.getInstance().send(logoutRequest, mainHandler);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.unregisterReceiver(imReceiver);

		appInstance.getNetworkMonitor().removeHandler(networkHandler);
		try {
			if (ringtonePlayer != null) {
				ringtonePlayer.release();
				ringtonePlayer = null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (popupView != null && popupView.isShown()) {
			popupView.setVisibility(View.GONE);
			popupBody.setVisibility(View.GONE);
		}

		// Stops the InitDataService that HBMain started.
		Intent intent = new Intent(this, InitDataService.class);
		stopService(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// HBMain sets dialNumber when it is launched with a dialing intent; a non-null value
		// switches the tab bar to "call".
		pendingNumber = MaxApplication.getInstance().dialNumber;
		if (pendingNumber != null) {
			bottomBar.switchTo("call");
		}
		// Stored first so that later getIntent() calls see the new intent; the extras are then
		// handled the same way as in onCreate.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Added to the network monitor in registerObservers and removed in onDestroy.
	 */
	Handler networkHandler = new NetworkHandler(this);

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Uses the same key as onSaveInstanceState, so a recreated screen does not show the update
		// dialog again.
		updateDialogShown = savedInstanceState.getBoolean("SHOW_UPDAT_DIALOG");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the null that onPause set.
		hostView = frameModule;
			
		updateUnreadBadge();
		bottomBar.updateUnreadFlag();
		// checkUpdate dereferences getUpdateInfo(), so it runs only once update info exists.
		if (appInstance.getUpdateInfo() != null) {
			checkUpdate();
		}

		if (appInstance.isMaxLoginSuccess()) {
			// Check mode never stores the key, so NewsPicTask is requested on every logged-in
			// resume until updateDailyFlag records the current half-day.
			if (checkDailyFlag(true)) {
				new Thread(new NewsPicTask(mainHandler)).start();
			}

			// Repeats on every logged-in resume until markPushed sets hasPushed.
			if (!hasPushed) {
				new Thread(new BannerRequest(mainHandler)).start();
			}

			// One-shot: the flag is cleared before sending and re-armed by requestPushOnResume.
			if (needsPushRequest) {
				needsPushRequest = false;

				LogUtil.debug("HBMainScreen的onResume方法在"
								+ new Date().toLocaleString()
								+ "发送了push请求,时间间隔是"
								+ VoipService.alarmIntervalMinutes
								+ "分钟");
				new Thread(new NotifyListRequest(mainHandler, MaxApplication.getNotifyListParam())).start();
			}
		
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		hostView = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SHOW_UPDAT_DIALOG", updateDialogShown);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts true so that the first logged-in resume sends a NotifyListRequest.
	 */
	boolean needsPushRequest = true;

	/**
	 * Invokes a static hasSmartBar method on android.os.Build through reflection. If that fails,
	 * the exception is logged and only device "mx2" counts as having a smart bar.
	 */
	private static boolean hasSmartBar() {
		try {
			Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Build.DEVICE.equals("mx2"))
			return true;
		if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9"))
			return false;
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;

		// A back key-down is always consumed by the first matching case. The cases, in order: hide
		// the overlay; return to the in-call screen; ask the dial panel to clear its number; send
		// keyBackEvent_action while the delete layout shows; hide the call menu; otherwise require
		// a second press within 2 s to finish. Key-up events and other keys go to default
		// dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Hide mask.
			if (this.popupBody != null && this.popupBody.getVisibility() == 0) {
				this.popupBody.setVisibility(View.GONE);
				if (this.popupView != null)
					this.popupView.setVisibility(View.GONE);
			} else {

				if (fromSource != null && "calling".equals(fromSource)) {
					fromSource = null;
					Intent intent = new Intent();
					intent.setClass(context, HBInCallActivity.class);
					// REORDER_TO_FRONT brings an existing HBInCallActivity forward instead of
					// starting a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);

				} else {
					if (MaxVoipDialPanel.phoneNumberView.getText().length() > 0) {
						LocalBroadcastManager
								.getInstance(MaxApplication.getInstance())
								.sendBroadcast(
										new Intent(
												"keyBackEvent_cleanText"));

					} else if (MaxVoipDialPanel.deleteLayout.getVisibility() == View.VISIBLE) {
						LocalBroadcastManager.getInstance(
								MaxApplication
										 .getInstance())
								.sendBroadcast(
										new Intent("keyBackEvent_action"));
					} else if (MaxVoipDialPanel.callMenuLayout != null
							&& MaxVoipDialPanel.callMenuLayout
									.getVisibility() == View.VISIBLE) {
						MaxVoipDialPanel.callMenuLayout
								.setVisibility(View.GONE);
					} else {
						// Example: a press at time t shows the toast and records t. A second press
						// at t + 1500 ms finishes the screen, while one at t + 2500 ms shows the
						// toast again.
						if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000L) {
							Toast.makeText(context,
									"再按一次退出程序", Toast.LENGTH_SHORT).show();
							this.lastBackPressTime = System
									.currentTimeMillis();
						} else {
							finish();
						}

					}
				}
			}

		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	ViewStub popupViewStub;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			this.signTime = PreferenceManager.getDefaultSharedPreferences(
					MaxApplication.getInstance()).getString("signTime", "");
			this.signState = PreferenceManager.getDefaultSharedPreferences(
					MaxApplication.getInstance()).getString("signState", "");

			boolean showPopup = false;

			// The popup shows only when signState is "0", the account's loginTime equals today's
			// yyyyMMdd, and its lastSingDate does not. Any other combination leaves it hidden.
			if (!"0".equals(this.signState)) {
				showPopup = false;
			} else {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(MaxApplication.getInstance());
				String account = ServerConfig.getNickname();
				String loginTime = pref
						.getString(account + "loginTime", "");
				String today = this.dateFormat.format(new Date());

				if (!loginTime.equals(today)) {
					showPopup = false;
				} else {
					this.lastSignDate = pref.getString(
							account + "lastSingDate", "");

					if (!this.lastSignDate.equals(today)) {
						showPopup = true;
					} else {
						showPopup = false;
					}
				}
			}

			if (showPopup) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(MaxApplication.getInstance());
				SharedPreferences.Editor editor = pref.edit();
				String account = ServerConfig.getNickname();

				// Today is stored before the popup shows, so each account sees it at most once per
				// day.
				this.lastSignDate = this.dateFormat.format(new Date());
				editor.putString(account + "lastSingDate", this.lastSignDate);
				editor.commit();

				LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");
				View contentView = mLayoutInflater.inflate(
						R.layout.pop_sign, null);
				// An 80 × 80 dp window, shown with gravity 80 (Gravity.BOTTOM) at 120 dp up from
				// the bottom. SignDismissRunnable is posted on the content view 2 s later.
				this.signPopup = new PopupWindow(contentView, DisplayUtil
						.dpToPx(context, 80.0F), DisplayUtil.dpToPx(context, 80.0F));
				this.signPopup.setFocusable(true);
				this.signPopup.setAnimationStyle(R.style.signStyle);
				TextView num = (TextView) contentView.findViewById(R.id.numText);
				num.setText(this.signTime);

				this.signPopup.showAtLocation((View) findViewById(R.id.maxView), 80, 0,
						DisplayUtil.dpToPx(context, 120.0F));
				contentView.postDelayed(new SignDismissRunnable(this), 2000L);
			}
		}
	}
}
