package alvoVan.max.project.im;

import android.app.Application;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.BaseRecord;
import com.talretor.hb.bakapp.monitor.NetworkStateMonitor;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.ui.view.MaxMainBottom;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.CrashHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.LoginTask;
import alvoVan.max.project.im.model.PushMessage;

/**
 * The application: the state the screens, services and the IM connection share for the life of
 * the process (login state, unread counts, caches, the main screen and the call settings).
 */
public class MaxApplication extends Application {
	private static final String VOIP_SERVICE = "alvoVan.max.voip.VoipService";
	private static final String PREF_NOTIFY_ID = "notify_latest_id";

	private static MaxApplication instance;

	/** The splash picture is shown once per process. */
	public static boolean showSplash = true;
	/** 273 call-back, 274 WiFi direct, 275 WiFi and 3G direct (prefs "call_mode"). */
	public static int callMode = 273;
	public static boolean callModeChanged = false;
	public static boolean autoAnswer = false;
	public static boolean needRefresh = false;

	/** Unread chat messages per chat id (phone number or account). */
	private static final HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
	/** Unread pushed notices per store id / message type: the same counts, under the notice's key. */
	private static final HashMap<String, Integer> messageCounts = unreadCounts;
	private static String openChatId;

	public int screenWidth;
	public int screenHeight;
	public float density;

	public String dialNumber;
	public boolean contactSourceLoaded;
	public boolean contactsReloaded;
	public boolean skipContactReload;
	public boolean callLogChanged;

	/** The pages of the friend list already fetched from the server. */
	public final List<Integer> friendPages = new ArrayList<Integer>();
	/** Activity notices not yet opened. */
	public final List<String> activityNotice = new ArrayList<String>();

	public View tabBarView;
	public final HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	public final HashMap<String, String> nameByNumber = new HashMap<String, String>();

	private boolean loginState;
	private boolean needReconnect;
	private boolean chatOpen;
	private long registerTime;
	private Typeface dialTypeface;
	private NetworkStateMonitor networkMonitor;
	private UpdateInfo updateInfo;
	private boolean updateRead;
	private final HashMap<String, String> areaByNumber = new HashMap<String, String>();
	private final AreaCache areaCache = new AreaCache();
	private HashMap<String, ArrayList<BaseRecord>> chatRecords = new HashMap<String, ArrayList<BaseRecord>>();

	private Drawable headIcon;
	private final CallNotifier callNotifier = new CallNotifier();
	private boolean headIconChanged;
	private boolean backgroundRefreshNeeded;
	private boolean nicknameChanged;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.getInstance().init(this);
		SharedPreferences prefs = getSharedPreferences("call_mode", Context.MODE_PRIVATE);
		callMode = prefs.getInt("call_mode", 273);
		autoAnswer = getSharedPreferences("shared_file", Context.MODE_PRIVATE).getBoolean("answer_switch", false);
	}

	public static MaxApplication getInstance() {
		return instance;
	}

	public static MaxApplication getAppContext() {
		return getInstance();
	}

	public static MaxApplication getContext() {
		return getInstance();
	}

	public static MaxApplication o() {
		return getInstance();
	}

	/** The typeface of the dial panel's number and the countdown digits. */
	public Typeface m() {
		if (dialTypeface == null) {
			dialTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		}
		return dialTypeface;
	}

	public Typeface getDialTypeface() {
		return m();
	}

	// ---- unread chat messages ----

	/** All unread chat messages. */
	public static int getUnreadCount() {
		return getTotalUnreadCount();
	}

	public static int getTotalUnreadCount() {
		synchronized (unreadCounts) {
			int total = 0;
			for (Integer n : unreadCounts.values()) {
				total += n.intValue();
			}
			return total;
		}
	}

	public static int getUnreadCount(String chatId) {
		synchronized (unreadCounts) {
			Integer n = unreadCounts.get(chatId);
			return n == null ? 0 : n.intValue();
		}
	}

	public static void addUnread(String chatId, int count) {
		if (chatId == null) {
			return;
		}
		synchronized (unreadCounts) {
			int n = getUnreadCount(chatId) + count;
			if (n > 0) {
				unreadCounts.put(chatId, Integer.valueOf(n));
			} else {
				unreadCounts.remove(chatId);
			}
		}
	}

	public static void clearUnread(String chatId) {
		synchronized (unreadCounts) {
			unreadCounts.remove(chatId);
		}
	}

	// ---- pushed notices ----

	public static int getMessageCount(String key) {
		synchronized (messageCounts) {
			Integer n = messageCounts.get(key);
			return n == null ? 0 : n.intValue();
		}
	}

	public static void addMessageCount(String key, int count) {
		if (key == null) {
			return;
		}
		synchronized (messageCounts) {
			int n = getMessageCount(key) + count;
			if (n > 0) {
				messageCounts.put(key, Integer.valueOf(n));
			} else {
				messageCounts.remove(key);
			}
		}
	}

	public static void addUnreadCount(String storeId, int count) {
		addMessageCount(storeId, count);
	}

	public boolean hasUnreadMessages() {
		return getTotalUnreadCount() > 0;
	}

	public boolean hasUnreadNotices() {
		synchronized (messageCounts) {
			return !messageCounts.isEmpty();
		}
	}

	/** The id of the newest notice already fetched; the notice list asks for newer ones. */
	public static String getNotifyListParam() {
		return PreferenceManager.getDefaultSharedPreferences(instance).getString(PREF_NOTIFY_ID, "");
	}

	public static void setLatestNotifyId(String id) {
		PreferenceManager.getDefaultSharedPreferences(instance).edit().putString(PREF_NOTIFY_ID, id).commit();
	}

	public static void setTimestamp(String timestamp) {
		setLatestNotifyId(timestamp);
	}

	// ---- chat ----

	/** IM may log in with the stored account even before the HTTP login has answered. */
	public static boolean isImLoginAllowed() {
		return !"".equals(ServerConfig.getNickname()) && !"".equals(ServerConfig.getDeviceId());
	}

	/** A contact changed: screens showing contacts reload on resume. */
	public static void refreshState() {
		needRefresh = true;
	}

	/** Starts the chat records over (they could not be read). */
	public static void t() {
		instance.chatRecords = new HashMap<String, ArrayList<BaseRecord>>();
	}

	/** The chat that is open now. */
	public static void b(String chatId) {
		openChatId = chatId;
	}

	/** Whether a chat screen is in front. */
	public void d(boolean open) {
		chatOpen = open;
		if (!open) {
			openChatId = null;
		}
	}

	public boolean isChatOpen() {
		return chatOpen;
	}

	/** The chat records of every conversation, by jid. */
	public HashMap<String, ArrayList<BaseRecord>> i() {
		return chatRecords;
	}

	public void a(HashMap<String, ArrayList<BaseRecord>> records) {
		chatRecords = records;
	}

	// ---- default pictures ----

	public static int getDefaultHeadResId() {
		return R.drawable.default_friend_icon;
	}

	public static int getDefaultPortrait() {
		return getDefaultHeadResId();
	}

	public static int getAvatarBackground() {
		return getDefaultHeadResId();
	}

	public int getDefaultPhotoRes() {
		return getDefaultHeadResId();
	}

	// ---- intents of pushed messages ----

	/** An intent for the activity a pushed message names, or null if it is not installed. */
	public static Intent buildIntent(Context context, String packageName, String className, Bundle extras) {
		if (packageName == null || "".equals(packageName) || className == null || "".equals(className)) {
			return null;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return null;
		}
		return intent;
	}

	public static void startUseIntent(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// ---- number areas ----

	public static AreaCache getAreaCache() {
		return instance.areaCache;
	}

	/** The cached area of a number, or null. */
	public String getArea(String number) {
		synchronized (areaByNumber) {
			return areaByNumber.get(number);
		}
	}

	public void putArea(String number, String area) {
		if (number == null || area == null) {
			return;
		}
		synchronized (areaByNumber) {
			areaByNumber.put(number, area);
		}
	}

	public void cacheLocation(String number, String area) {
		putArea(number, area);
	}

	/** The area of a number for the in-call screen; "" when unknown. */
	public String getNumberInfo(String number) {
		String area = getArea(number);
		return area == null ? "" : area;
	}

	/** Number areas already looked up. */
	public final class AreaCache {
		public String findArea(String number) {
			return getNumberInfo(number);
		}
	}

	// ---- login and the connection ----

	/** True when logged in; otherwise says so and returns false. */
	public boolean checkLogin(Context context) {
		if (isLoggedIn()) {
			return true;
		}
		Toast.makeText(context, "您还没登录！", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** Whether a call may be placed now. */
	public boolean isReady(Context context) {
		return checkLogin(context);
	}

	public boolean isLoggedIn() {
		return loginState;
	}

	public boolean isMaxLoginSuccess() {
		return isLoggedIn();
	}

	public void setLoginState(boolean state) {
		loginState = state;
	}

	public void restoreLoginState() {
		setLoginState(true);
	}

	public void onLoginSuccess() {
		setLoginState(true);
		needReconnect = false;
	}

	public void setNeedReconnect(boolean reconnect) {
		needReconnect = reconnect;
	}

	/** Starts (again) the VoIP service, which registers the account with the call server. */
	public void connect(Handler handler, String phone) {
		Intent intent = new Intent();
		intent.setClassName(this, VOIP_SERVICE);
		try {
			startService(intent);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void startSession(Handler handler, String phone) {
		connect(handler, phone);
	}

	/** The login named new servers: stop the VoIP service so that connect() starts it on them. */
	public void refreshServers() {
		Intent intent = new Intent();
		intent.setClassName(this, VOIP_SERVICE);
		try {
			stopService(intent);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** A new account logged in: forget what belonged to the previous one. */
	public void syncData() {
		headIcon = null;
		headIconChanged = true;
		nicknameChanged = true;
		backgroundRefreshNeeded = true;
		synchronized (unreadCounts) {
			unreadCounts.clear();
		}
		chatRecords = new HashMap<String, ArrayList<BaseRecord>>();
	}

	public NetworkStateMonitor getNetworkMonitor() {
		if (networkMonitor == null) {
			networkMonitor = new NetworkStateMonitor();
			networkMonitor.init(this);
		}
		return networkMonitor;
	}

	// ---- calls ----

	public boolean isCalling() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	/** Whether new-message sounds are off (settings "shared_file"/"local_switch"). */
	public boolean isMuted() {
		return !getSharedPreferences("shared_file", Context.MODE_PRIVATE).getBoolean("local_switch", true);
	}

	/** Whether pushed notices are shown (settings "shared_file"/"head_switch"). */
	public boolean isNotifyEnabled() {
		return getSharedPreferences("shared_file", Context.MODE_PRIVATE).getBoolean("head_switch", true);
	}

	/** Registration time in seconds since 1970, from the server. */
	public void setRegisterTime(long seconds) {
		registerTime = seconds;
	}

	/** Seconds left of the free-call time (ServerConfig time count, counted from registration). */
	public long getIdleTimeout() {
		if (registerTime <= 0) {
			return 0;
		}
		long total;
		try {
			total = Long.parseLong(ServerConfig.getTimeCount());
		} catch (NumberFormatException e) {
			return 0;
		}
		long left = registerTime + total - System.currentTimeMillis() / 1000;
		return left > 0 ? left : 0;
	}

	/** When the free-call time ends, e.g. "2015-01-31 18:00"; "" when unknown. */
	public String F() {
		long left = getIdleTimeout();
		if (left <= 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + left * 1000));
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	/** The notification of the call going on, if any. */
	public CallNotifier getCallNotifier() {
		return callNotifier;
	}

	public static final class CallNotifier {
		public Notification notification;
	}

	// ---- software update ----

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo info) {
		updateInfo = info;
	}

	public boolean hasNewVersion() {
		return updateInfo != null;
	}

	public void markVersionChecked() {
		updateRead = true;
	}

	public void markUpdateRead() {
		markVersionChecked();
	}

	public boolean isUpdateRedPointShown() {
		return updateInfo != null && !updateRead;
	}

	/** A newer version offered by the server. */
	public static final class UpdateInfo {
		private final String updateContent;
		private final String downloadUrl;

		public UpdateInfo(String updateContent, String downloadUrl) {
			this.updateContent = updateContent;
			this.downloadUrl = downloadUrl;
		}

		public String getUpdateContent() {
			return updateContent;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}
	}

	// ---- own head picture, background and nickname ----

	public Drawable getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(Drawable drawable) {
		headIcon = drawable;
	}

	public Drawable getAvatarDrawable() {
		return getHeadIcon();
	}

	public void setAvatarDrawable(Drawable drawable) {
		setHeadIcon(drawable);
	}

	public void setAvatar(Drawable drawable) {
		setHeadIcon(drawable);
		headIconChanged = true;
	}

	public void setUserAvatar(Drawable drawable) {
		setHeadIcon(drawable);
	}

	public Drawable getMyHeadDrawable() {
		return getHeadIcon();
	}

	public boolean isHeadIconChanged() {
		return headIconChanged;
	}

	public void setHeadIconChanged(boolean changed) {
		headIconChanged = changed;
	}

	public void setAvatarChanged(boolean changed) {
		setHeadIconChanged(changed);
	}

	/** Whether the user chose a background picture of his own (kept per account). */
	public boolean hasCustomBackground() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				ServerConfig.getNickname() + "custom_bg", false);
	}

	public void setCustomBackground(boolean custom) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(ServerConfig.getNickname() + "custom_bg", custom).commit();
	}

	public boolean isBackgroundRefreshNeeded() {
		return backgroundRefreshNeeded;
	}

	public void setBackgroundRefreshNeeded(boolean needed) {
		backgroundRefreshNeeded = needed;
	}

	public void setBackgroundChanged(boolean changed) {
		setBackgroundRefreshNeeded(changed);
	}

	public void setBgChanged(boolean changed) {
		setBackgroundRefreshNeeded(changed);
	}

	public void setBgUpdated(boolean updated) {
		setBackgroundRefreshNeeded(updated);
	}

	public boolean isNicknameChanged() {
		return nicknameChanged;
	}

	public void setNicknameChanged(boolean changed) {
		nicknameChanged = changed;
	}

	public void setProfileChanged(boolean changed) {
		setNicknameChanged(changed);
	}

	// ---- caches ----

	public HashMap<String, Drawable> getImageCache() {
		return getDrawableCache();
	}

	public HashMap<String, Drawable> getDrawableCache() {
		return drawableCache;
	}

	public void setDrawableCache(Map<String, Drawable> cache) {
		if (cache != drawableCache) {
			drawableCache.putAll(cache);
		}
	}

	/** The address book as ContactRepository loaded it; contactList is the same list. */
	public final List<ContactInfo> allContacts = new ArrayList<ContactInfo>();
	public final List<ContactInfo> contactList = allContacts;
	/** The free-call friends; friends is the same list. */
	public final List<ContactInfo> friendList = new ArrayList<ContactInfo>();
	public final List<ContactInfo> friends = friendList;
	public final List<ContactInfo> contacts = allContacts;

	private HBMainScreen mainScreen;
	public MaxMainBottom bottomBar;

	public HBMainScreen getMainScreen() {
		return mainScreen;
	}

	public HBMainScreen getMainActivity() {
		return getMainScreen();
	}

	public void setMainScreen(HBMainScreen screen) {
		mainScreen = screen;
	}

	public void setMainBottom(MaxMainBottom bar) {
		bottomBar = bar;
	}

	/** The screen in front of the app: the main screen, which hosts every tab. */
	public HBMainScreen getCurrentActivity() {
		return getMainScreen();
	}

	private LoginTask loginTask;

	public void setLoginTask(LoginTask task) {
		loginTask = task;
	}

	private BannerRequest activityBanner;

	public void setBanner(BannerRequest banner) {
		activityBanner = banner;
	}

	public void setBannerRequest(BannerRequest banner) {
		setBanner(banner);
	}

	public void setActivityRequest(BannerRequest banner) {
		setBanner(banner);
	}

	public BannerRequest getActivityBanner() {
		return activityBanner;
	}

	/** Pushed messages received while the app runs (the news list). */
	public ArrayList<PushMessage> pushMessages = new ArrayList<PushMessage>();
	/** The last notice list the main screen fetched. */
	public List<PushMessage> notifyMessages = new ArrayList<PushMessage>();
	/** The last notice list the VoIP service fetched. */
	public List<PushMessage> notifyList = new ArrayList<PushMessage>();

	public ArrayList<PushMessage> getPushList() {
		return getPushMessages();
	}

	public ArrayList<PushMessage> getPushMessages() {
		return pushMessages;
	}
}
