package alvoVan.max.db.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import alvoVan.max.db.sms.DomainConfig;
import alvoVan.max.project.im.MaxApplication;

/**
 * The signed-in account and the servers given at login, kept in static fields and in the default
 * SharedPreferences. The field names are old ones: nickname = account id, deviceId = password,
 * sessionId = phone number, email = display nickname, avatarUrl = VIP level as text.
 * Account and password are written to the prefs ("acc"/"pwd") by the login code itself once the
 * login succeeds; here they are only read back when the process starts again.
 */
public final class ServerConfig {
	/** The "vi" value of every request. */
	private static final String APP_ID = "608281000";

	public static String nickname;
	public static String deviceId;
	public static String appName = "";
	public static String imServerTag = readString("im_server_tag", "");

	private static String sessionId;
	private static String email;
	private static String avatarUrl;
	private static String imServerHost;
	private static int imPort = -1;
	private static String timeCount;

	public static String getAppId() {
		return APP_ID;
	}

	/** The "vc" value: the agent key of this build. */
	public static String getUserAccount() {
		return DomainConfig.defaultDomain;
	}

	public static String getNickname() {
		if (nickname == null) {
			nickname = readString("acc", "");
		}
		return nickname;
	}

	public static void setNickname(String value) {
		nickname = value;
	}

	public static String getAccount() {
		return getNickname();
	}

	public static String getDeviceId() {
		if (deviceId == null) {
			deviceId = readString("pwd", "");
		}
		return deviceId;
	}

	public static void setDeviceId(String value) {
		deviceId = value;
	}

	public static String getPassword() {
		return getDeviceId();
	}

	public static String getSessionId() {
		if (sessionId == null) {
			sessionId = readString("phone", "");
		}
		return sessionId;
	}

	public static void setSessionId(String value) {
		sessionId = value;
		writeString("phone", value);
	}

	public static String getPhoneNumber() {
		return getSessionId();
	}

	public static String getEmail() {
		if (email == null) {
			email = readString("nick_name", "");
		}
		return email;
	}

	public static void setEmail(String value) {
		email = value;
		writeString("nick_name", value);
	}

	public static String getAvatarUrl() {
		if (avatarUrl == null) {
			avatarUrl = readString("vip_level", "0");
		}
		return avatarUrl;
	}

	public static void setAvatarUrl(String value) {
		avatarUrl = value;
		writeString("vip_level", value);
	}

	public static String getImServerHost() {
		if (imServerHost == null) {
			imServerHost = readString("im_host", "127.0.0.1");
		}
		return imServerHost;
	}

	public static void setImServerHost(String host) {
		imServerHost = host;
		writeString("im_host", host);
	}

	public static int getImPort() {
		if (imPort < 0) {
			imPort = readInt("im_port", 5060);
		}
		return imPort;
	}

	public static void setImPort(int port) {
		imPort = port;
		writeInt("im_port", port);
	}

	public static void setImServerTag(String tag) {
		imServerTag = tag;
		writeString("im_server_tag", tag);
	}

	public static void setImServerPort(int port) {
		writeInt("im_server_port", port);
	}

	public static void setImServerIp(String ip) {
		writeString("im_server_ip", ip);
	}

	public static void setBaseUrl(String host, int port) {
		writeString("base_url", toUrl(host, port));
	}

	public static void setBackupUrl(String host, int port) {
		writeString("backup_url", toUrl(host, port));
	}

	public static void setRemoteHost(String host) {
		writeString("remote_host", host);
	}

	/** The free-call time the login answer gives, in seconds. */
	public static String getTimeCount() {
		if (timeCount == null) {
			timeCount = readString("time_count", "");
		}
		return timeCount;
	}

	public static void setTimeCount(String count) {
		timeCount = count;
		writeString("time_count", count);
	}

	private static String toUrl(String host, int port) {
		if (host == null || "".equals(host)) {
			return "";
		}
		return port > 0 ? host + ":" + port : host;
	}

	private static SharedPreferences prefs() {
		Context context = MaxApplication.getInstance();
		return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static String readString(String key, String def) {
		SharedPreferences sp = prefs();
		return sp == null ? def : sp.getString(key, def);
	}

	private static int readInt(String key, int def) {
		SharedPreferences sp = prefs();
		return sp == null ? def : sp.getInt(key, def);
	}

	private static void writeString(String key, String value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	private static void writeInt(String key, int value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putInt(key, value).commit();
		}
	}
}
