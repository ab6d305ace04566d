/*
 * Runs a background Android service that loads a native SIP binding, starts a pjsua user agent,
 * registers one account built from ServerConfig, and drives outgoing and incoming calls, while
 * also showing push messages as notifications or dialogs. onCreate marks the binding loaded and
 * launches PjsuaStartTask. pjsuaStartUp routes to loginSip, which stops any running stack, then
 * calls startUa to create and start it and setUser to add and register the account. Events from
 * PjsipCallback come back through the evt* methods, which update the shared regState, callState
 * and callId and broadcast "com.max.pjsvc.indication" intents. Call-control methods check the
 * library, the account, registration and call state in a fixed order and return 0 or a negative
 * error code; most are synchronized on the service so callback and caller threads don't interleave
 * state changes.
 */
package alvoVan.max.voip;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.monitor.NetworkStateMonitor;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.ui.activity.HBInCallActivity;
import com.talretor.hb.bakapp.ui.activity.HBNewsActivity;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ImageUtil;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.request2.ApiRequest;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.network.NetworkUtils;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pjsip.pjsua.csipsimple_config;
import org.pjsip.pjsua.pj_str_t;
import org.pjsip.pjsua.pjmedia_srtp_use;
import org.pjsip.pjsua.pjsip_cred_info;
import org.pjsip.pjsua.pjsip_inv_state;
import org.pjsip.pjsua.pjsip_transport_type_e;
import org.pjsip.pjsua.pjsua;
import org.pjsip.pjsua.pjsuaConstants;
import org.pjsip.pjsua.pjsua_acc_config;
import org.pjsip.pjsua.pjsua_call_info;
import org.pjsip.pjsua.pjsua_call_media_status;
import org.pjsip.pjsua.pjsua_config;
import org.pjsip.pjsua.pjsua_logging_config;
import org.pjsip.pjsua.pjsua_media_config;
import org.pjsip.pjsua.pjsua_transport_config;

/**
 * VoIP服务
 *
 */
public class VoipService extends Service {

	/*
	 *  消息提醒服务相关参数
     */
	PendingIntent alarmIntent = null;
	/**
	 * onStartCommand uses this manager to schedule alarmIntent, and cancels the previous repeating
	 * alarm through it before scheduling a new one, so only one repeating alarm stays active.
	 */
	AlarmManager alarmManager = null;
	// 唤醒闹钟时间（分钟）
	public static int alarmIntervalMinutes = 15;


	// 通知广播接收器
	private static MaxBroadcastReceiver notifyReceiver = new MaxBroadcastReceiver();
	//推送命令接收对象
	private BroadcastReceiver pushReceiver = new PushReceiver(this);

	// 接收设备网络信息变化信息
	private Handler eventHandler = new NetworkStatusHandler(this);

	/**
	 * Shared with SmsObserver in onCreate. onRegState posts message 265 to it 60000 ms after
	 * registration falls to offline, for every status code except 401.
	 */
	public Handler regHandler=new VoipMessageHandler(this);

	// 设备上下文对象
	Context context;

	// 通知任务管理类
	NotificationManager notificationManager = null;

	// 服务是否生效标志
	static boolean enabled = false;

	/**
	 * libuajni.so库的下载路径
	 *
	 */
	public static String downloadUrl = MaxApplication.getInstance().getResString(R.string.jni_download_url);

	/**
	 * 本地SIP库文件名
	 *
	 */
	public static String nativeLibName = "libuajni.so";

	/**
	 * 本地SIP库压缩包文件名
	 *
	 */
	public static String nativeZipName = "libuajni.zip";

	// 仍然正忙于处理一个请求？
	boolean busy = false;

	// 注册服务器端口
	private int sipPort = 8080;

	// 查找本地空闲端口的起始值
	static int portBase = 10240;

	// PJSUA库是否已成功加载
	private boolean libLoaded = false;

	// 库设置成功了吗？
	boolean libStarted = false;

	// VoIP注册状态信息
	OnlineState regState = OnlineState.offline;

	// 当前呼叫状态
	CallState callState = CallState.idle;

	/** VoIP传输层信息 */
	private int[] transportIds = new int [1];

	/** 帐户ID: 发自PJSIP库的整数. 为了能够判定VoIP服务所处的状态, 我们在这里定义一个类对象 */
	private Integer sipUserId=null;

	/**  呼叫ID: 此ID在一次VoIP会话中是唯一的 */
	Integer callId=null;

	/** 服务绑定对象 */
	private VoipServiceAdapter serviceBinder = null;

	/** PJSIP到Java语言的回调对象 */
	private PjsipCallback sipCallback = null;

	//通知栏显示内容
	String notifyTitle= null;
	/**
	 * Each showNotification call overwrites notifyTitle and this field, so they always hold the
	 * title and ticker of the latest push message.
	 */
	String tickerText =null;

	/**
	 * The index is the negated error code: -6 (error_no_sipuser) maps to index 6, "User not
	 * configured", and -10 maps to "Network not ready"; index 0 is the catch-all.
	 */
	static String[] errorMessages = {
		"Unknown", "Parameter invalid", "Library not loaded", "Service not binded",
		"Library initial error", "Library not ready", "User not configured",
		"State Conflict", "User state is busy", "Internal Error", "Network not ready"
	};

	/**
	 * Set at the start of showPushDialog and cleared when that method returns, so it only blocks
	 * calls made while a dialog is still being built.
	 */
	boolean dialogShowing = false;

	// 监听短信变化的地址
	private Uri smsUri = Uri.parse("content://sms/");

	/**
	 * Created in onCreate, with eventHandler added so network changes reach NetworkStatusHandler.
	 * onDestroy removes the handler and releases the monitor.
	 */
	private NetworkStateMonitor registerHelper=null;

	// 短信变化监听对象
	private SmsObserver smsObserver = null;

	/**
	 * 功  能：构造Intent,用于打开新闻详情等Activity
	 * 输入参数：msg:消息内容
	 * 输出参数：
	 *
	 * 返回值：新闻Activity的启动Intent
	 */
	private Intent buildPushIntent(PushMessage msg){
		// Stays null when msg is null, so callers get null back in that case.
		Intent intent = null;
		Bundle bundle;
		if(msg != null) {
			//通过Bundle对象保存传递过来的参数
			bundle = new Bundle();

			// 对于推送信息，我们应该启动匹配的Activity对象；无匹配类型，则按缺省HBNewsActivity对象处理
			if(msg.getIconUrl() != null && msg.getIconUrl().trim().length() > 0) {
				//-------------获取Push消息中需要传送的参数---------------
				String payload = msg.getExtraPayload();
				// Payload is "key=value" pairs split on ';'. Only the first '=' splits, so
				// "a=1;b=x=y;c" yields a="1" and b="x=y", and "c" is dropped because it has no
				// '='.
				String[] payloads;
				if(payload != null && payload.length() > 0) {
					payloads = payload.split(";");
					for(String param : payloads) {
						int index = param.indexOf("=");
						if(index != -1) {//有"="
							bundle.putString(param.substring(0, index), param.substring(index+1, param.length()));
						}
					}
				}

				// buildIntent can yield null, which falls through to the default activity below.
				// When the icon URL is empty, no payload is parsed, so the default intent gets an
				// empty bundle.
				intent = MaxApplication.buildIntent(context, msg.getIconUrl(), msg.getImageUrl(), bundle);
			}

			//若未生成Intent，则使用缺省的HBNewsActivity
			if(intent == null) {
				// Fallback target for both a blank icon URL and an unmatched one.
				intent = new Intent(context, HBNewsActivity.class);
				//设置启动参数
				intent.putExtras(bundle);
			}

			// 增加信息标志
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK is required because the intent is started from a service or broadcast
			// context; REORDER_TO_FRONT brings an existing instance forward instead of stacking
			// another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}

		return intent;
	}

	/** VoIP状态错误代码 */
	private static final int error_param = -1;        // 参数错误
	/**
	 * Internal codes run from -1 to -10 and index errorMessages by negation. They never clash with
	 * the positive SIP status codes that codeToMessage handles.
	 */
	private static final int error_lib_not_loaded = -2;   // 没有装载本地库时
	private static final int error_internal = -4;     // 内部错误，如本地不能建立
	private static final int error_lib_not_started = -5;  // 库未开始
	private static final int error_sip_unknown = -9;  // 未知错误
	private static final int error_no_sipuser = -6;   // 用户未注册默认
	private static final int error_not_registered = -7;   // 状态冲突
	private static final int error_still_in_talking = -8; // 仍然在通话状态
	private static final int error_network_not_ready = -10;   // 网络不正常

	/**
	 * 功	能：返回值对应的错误说明
	 * 输入参数：
	 * int code-- 错误码。
	 * 输出参数：
	 *
	 * 返回值：错误说明
	 *
	 */
	public static String codeToMessage(int code) {

		// Turns SIP final status codes into user-facing messages. Any code not listed, including
		// 200, 0 and the negative internal codes, gets the generic system-fault text.
		LogUtil.log("------>->code="+code);
		String returnMsg;
		switch(code){
			case 402:
				returnMsg="余额不足，请及时充值";
				break;
			case 403:
				returnMsg="账号暂时无法进行语音业务";
				break;
			case 404:
				returnMsg="被叫不可达，请按拨号规则检查号码格式";
				break;
			case 405:
				returnMsg="该业务请求暂不支持";
				break;
			case 406:
				returnMsg="请检查业务账号是否输入正确，并请重新登录";
				break;
			case 407:
				returnMsg="业务故障，请重试或和客服联系";
				break;
			case 486:
				returnMsg="被叫忙,请稍后重试";
				break;
			case 487:
				returnMsg="呼叫已经取消";
				break;
			case 484:
				returnMsg="请检查输入的号码格式，并重新输入";
				break;
			case 518:
				returnMsg="请重新登录之后重试";
				break;
			case 519:
				returnMsg="你无权呼叫此号码!";
				break;
			case 408:
				returnMsg="请求超时，请重拨";
				break;
			case 603:
				returnMsg="呼叫被拒绝";
				break;
			case 420:
				returnMsg="请使用回拨验证您的号码，回拨成功接通后即可使用直拨";
				break;
			default:
				returnMsg="系统故障，请重试或和客服联系";
				break;
		}
		return returnMsg;
	}

	/**
	 * 功	能：标记服务已生效
	 *
	 */
	public static void markEnabled() {
		// enableLog also sets this flag.
		enabled = true;
	}

	/**
	 * Probes a port by binding a UDP socket and closing it at once. Any IOException,
	 * SocketException included, counts as busy.
	 */
	private static boolean isPortFree(int port) {
		DatagramSocket ds;
		boolean busy;
		try {
			ds = new DatagramSocket(port);
			busy = false;
			ds.close();
		} catch (IOException e) {
			busy = true;
		}
		return !busy;
	}

	/**
	 * 功		能：在某段范围内找寻一个空闲的Port，找到后将该Port号返回。
	 * 输入参数：
	 * 输出参数：
	 *
	 * 返回值：此Port号。
	 *
	 */
	private static int findFreePort() {
		// Each candidate is portBase plus 0 to 9999. With portBase 10240 and a random 500, port
		// 10740 is tested and portBase becomes 10241. portBase is static and grows on every
		// attempt, so later searches drift upward.
		Random random = new Random();
		int port = 0;
		boolean foundPort = false;
		while(!foundPort) {
			port = portBase + random.nextInt(10000);
			// Candidates above 65535 are skipped without a bind attempt, but portBase still
			// advances. The loop only ends when a bind succeeds.
			if(port <= 65535) {
				foundPort = isPortFree(port);
			}
			portBase++;
		}
		return port;
	}

	/**
	 * 功		能：得到本地接入IP地址,如192.168.0.77
	 * 输入参数：
	 * 输出参数：
	 *
	 * 返回值：IP地址。
	 *
	 */
	private static String getLocalIp() {
		// Returns the first non-loopback address in interface enumeration order. No filter is
		// applied on address family or scope, so an IPv6 or link-local address can be chosen.
		try {
			for(Enumeration<NetworkInterface> enNetworkInterface = NetworkInterface.getNetworkInterfaces(); enNetworkInterface.hasMoreElements();) {
				NetworkInterface networkInterface = enNetworkInterface.nextElement();
				for(Enumeration<InetAddress> enInetAddress = networkInterface.getInetAddresses(); enInetAddress.hasMoreElements();) {
					InetAddress inetAddress = enInetAddress.nextElement();
					if(!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch(SocketException e) {
			Log.e("ua.service", e.toString());
		}
		// Used when there is no non-loopback address or the enumeration throws. The value is then
		// passed as the bound address of both transports.
		return "0.0.0.0";
	}

	/**
	 * Preconditions are checked in order: network, STUN host, loaded binding. If the library is
	 * already started, it returns 0 without applying the new STUN host or port.
	 */
	private synchronized int startUa(String stunServer, int port, boolean logging) {
		String localIpAddress;
		int pjsua_status = 0;
		// sipPort is assigned before any check, so even a failed call changes the port that
		// setUser and makeCall put into SIP URIs.
		sipPort = port;

		if(!isNetworkReady()) {
			Log.e("ua.service", "network is not ready");
			return error_network_not_ready;
		} else if(stunServer == null) {
			Log.e("ua.service", "stun addr is null");
			return error_param;
		} else if(!libLoaded) {
			Log.e("ua.service", "library not loaded");
			return error_lib_not_loaded;
		} else if(libStarted) {
			Log.d("ua.service", "library already started");
			return 0;
		}
		// create must come before any config or init call, and a failure here needs no destroy.
		if ((pjsua_status = pjsua.create()) != pjsuaConstants.PJ_SUCCESS) {
			Log.e("ua.service", "ua create error: " + pjsua_status);
			return error_internal;
		}

		// The callback object is registered before init, so every pjsua event from then on reaches
		// sipCallback, which onCreate creates.
		pjsua.setCallbackObject(sipCallback);

		pjsua_config ua_cfg = new pjsua_config();
		pjsua_logging_config log_cfg = new pjsua_logging_config();
		pjsua_media_config media_cfg = new pjsua_media_config();
		csipsimple_config sip_config = new csipsimple_config();
		pjsua.config_default(ua_cfg);
		ua_cfg.setCb(pjsuaConstants.WRAPPER_CALLBACK_STRUCT);
		ua_cfg.setUser_agent(pjsua.pj_str_copy("a.1.0"));
		// A single worker thread means all pjsua callbacks run on one native thread.
		ua_cfg.setThread_cnt(1);
		ua_cfg.setUse_srtp(pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED);
		ua_cfg.setNameserver_count(0);
		// Exactly one STUN server is configured: the host passed in. loginSip passes the IM server
		// host here.
		ua_cfg.setStun_srv_cnt(1);
		pj_str_t[] stunServers = ua_cfg.getStun_srv();
		stunServers[0] = pjsua.pj_str_copy(stunServer);
		ua_cfg.setStun_srv(stunServers);
			// Level 1 with SIP message logging off is the quiet mode; level 5 with message logging
			// on is the verbose mode chosen by the logging flag.
			if (!logging) {
			pjsua.logging_config_default(log_cfg);
			log_cfg.setConsole_level(1);
			log_cfg.setLevel(1);
			log_cfg.setMsg_logging(pjsuaConstants.PJ_FALSE);
		} else {
			pjsua.logging_config_default(log_cfg);
			log_cfg.setConsole_level(5);
			log_cfg.setLevel(5);
			log_cfg.setMsg_logging(pjsuaConstants.PJ_TRUE);
		}
		pjsua.media_config_default(media_cfg);
		media_cfg.setChannel_count(1);
		media_cfg.setHas_ioqueue(1);
		media_cfg.setNo_vad(1);  // 关闭VAD
		pjsua.csipsimple_config_default(sip_config);
		pjsua_status = pjsua.csipsimple_init(ua_cfg, log_cfg, media_cfg, sip_config);
		if (pjsua_status != pjsuaConstants.PJ_SUCCESS) {
			Log.e("ua.service", "ua init error: " + pjsua_status);
			return error_internal;
		}

		// Both the SIP UDP transport and the RTP media transports bind to this address.
		localIpAddress = getLocalIp();
		Log.d("ua.service", "local ip address bind to sip: " + localIpAddress);

		pjsua_transport_config udp_cfg = new pjsua_transport_config();
		udp_cfg.setBound_addr(pjsua.pj_str_copy(localIpAddress));
		pjsua.transport_config_default(udp_cfg);
		// The SIP transport and the media transports each get their own randomly chosen free port,
		// not sipPort. sipPort is only used as the remote server port in URIs.
		udp_cfg.setPort(findFreePort());
		// transportIds[0] receives the UDP transport id, which setUser later binds the account to.
		pjsua_status = pjsua.transport_create(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, udp_cfg, transportIds);
		if (pjsua_status != pjsuaConstants.PJ_SUCCESS) {
			Log.e("ua.service", "udp create error: " + pjsua_status);
			// Once init has succeeded, every failure path destroys the stack so a later startUa
			// can create it again.
			pjsua.csipsimple_destroy();
			return error_internal;
		}

		pjsua_transport_config rtp_cfg = new pjsua_transport_config();
		rtp_cfg.setBound_addr(pjsua.pj_str_copy(localIpAddress));
		pjsua.transport_config_default(rtp_cfg);
		rtp_cfg.setPort(findFreePort());
		pjsua_status = pjsua.media_transports_create(rtp_cfg);
		if (pjsua_status != pjsuaConstants.PJ_SUCCESS) {
			Log.e("ua.service", "rtp create error: " + pjsua_status);
			pjsua.csipsimple_destroy();
			return error_internal;
		}

		pjsua_status = pjsua.start();
		if (pjsua_status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "ua start error: " + pjsua_status);
			pjsua.csipsimple_destroy();
			return error_internal;
		}
		// Set only after start succeeds. All call and account methods refuse to run until this
		// flag is true.
		libStarted = true;

		Log.v("ua.service", "library started");
		return 0;
	}

	/**
	 * Always a full restart. stopLibrary removes the account and destroys the stack before startUa
	 * runs again.
	 */
	private synchronized boolean loginSip(boolean logging) {
		boolean ret = true;
		int userStatus;

		stopLibrary();
		Log.d("ua.service", "login sip...");

		// The IM server host serves as the STUN server, registrar and realm. Its port becomes
		// sipPort. The nickname is the SIP user and the device id is the password. Returns true
		// only if both startUa and setUser return 0.
		ret = (startUa(ServerConfig.getImServerHost(), ServerConfig.getImPort(), logging) == 0);
		if( ret ) {
			userStatus = setUser(ServerConfig.getNickname(), ServerConfig.getDeviceId(), ServerConfig.getImServerHost());
			if( userStatus != 0 ) {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Refuses while a call is active, so account changes never happen mid-call.
	 */
	private synchronized int setUser(String username, String password, String host) {
		int status;
		pjsua_acc_config acc_cfg;

		if (!isNetworkReady()) {
			Log.e("ua.service", "network is not ready");
			return error_network_not_ready;
		} else if (username == null || password == null) {
			Log.e("ua.service", "setUser param is null");
			return error_param;
		} else if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (isInCall()) {
			Log.e("ua.service", "user still in talking");
			return error_still_in_talking;
		}

		acc_cfg = new pjsua_acc_config();
		pjsua.acc_config_default(acc_cfg);
		// For username "u1", host "h" and sipPort 5060, the account id becomes "sip:u1@h:5060" and
		// the registrar becomes "sip:h:5060".
		acc_cfg.setId(pjsua.pj_str_copy("sip:" + username + "@" + host + ":" + sipPort));
		Log.i("ua.service", "on set user command. name: " + username +
				" server addr: " + host + " port: " + String.valueOf(sipPort));
		acc_cfg.setReg_uri(pjsua.pj_str_copy("sip:" + host + ":" + sipPort));
		// Registration expires after 60 s and keep-alives go out every 50 s, so the 50 s
		// keep-alive always falls inside the 60 s registration period.
		acc_cfg.setReg_timeout(60);
		acc_cfg.setKa_interval(50);
		acc_cfg.setUse_srtp(pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED);
		acc_cfg.setProxy_cnt(0);
		// Binds the account to the UDP transport created in startUa. This depends on startUa
		// having filled transportIds.
		acc_cfg.setTransport_id(transportIds[0]);
		//是否在添加帐户后马上注册
		acc_cfg.setRegister_on_acc_add(pjsuaConstants.PJ_FALSE);
		acc_cfg.setCred_count(1);
		pjsip_cred_info cred_info = acc_cfg.getCred_info();
		cred_info.setRealm(pjsua.pj_str_copy(host));
		cred_info.setUsername(pjsua.pj_str_copy(username));
		// Data type 0 is the pjsip plain-text password form, so the device id is sent as the
		// password.
		cred_info.setData_type(0);
		cred_info.setData(pjsua.pj_str_copy(password));
		// An existing account is modified in place; otherwise a new one is added and its id
		// stored. In both cases registration is sent explicitly, because automatic registration on
		// add is turned off above.
		if (sipUserId != null) {
			status = pjsua.acc_modify(sipUserId, acc_cfg);
			if (status != pjsua.PJ_SUCCESS) {
				Log.e("ua.service", "modify user info error: " + status);
				// -9 is the same value as error_sip_unknown.
				return -9;
			}
			registerUser();
		}
		else {
			int[] acc_ids = new int[1];
			status = pjsua.acc_add(acc_cfg, pjsuaConstants.PJ_FALSE, acc_ids);
			if (status != pjsua.PJ_SUCCESS) {
				Log.e("ua.service", "set user info error: " + status);
				return -9;
			}
			sipUserId = acc_ids[0];
			registerUser();
		}
		Log.v("ua.service", "set user:" + username + " server: " + host);
		return 0;
	}

	/**
	 * Only online counts. wait_online and wait_offline both report not registered.
	 */
	final boolean isRegistered() {
		return regState.equals(OnlineState.online);
	}

	/**
	 * Any state but idle counts as in a call, including incoming and outgoing calls not yet
	 * answered.
	 */
	final boolean isInCall() {
		return !callState.equals(CallState.idle);
	}

	/**
	 * Codec priorities are set again on every call, so the network type at dial time decides them.
	 * 120 ranks highest and 0 disables a codec.
	 */
	final synchronized int makeCall(String destination, String domain) {
		int status;
		int[] callIds;
		pj_str_t dst;

		if (!isNetworkReady()) {
			Log.e("ua.service", "network is not ready");
			return error_network_not_ready;
		} else if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (sipUserId == null) {
			Log.e("ua.service", "user id is null");
			return error_no_sipuser;
		} else if (!isRegistered()) {
			Log.e("ua.service", "user not online");
			return error_not_registered;
		} else if (isInCall()) {
			Log.e("ua.service", "user still in talking");
			return error_still_in_talking;
		}
		//wifi网络下启用PCMU/PCMA编码
		if(NetworkUtils.isWifiConnected()) {
			pjsua.codec_set_priority(pjsua.pj_str_copy("G729/8000/1"), (short) 120);
			pjsua.codec_set_priority(pjsua.pj_str_copy("GSM/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMU/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMA/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("iLBC/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("ISAC/16000/1"), (short) 0);
		}else{
			pjsua.codec_set_priority(pjsua.pj_str_copy("G729/8000/1"), (short) 120);
			pjsua.codec_set_priority(pjsua.pj_str_copy("GSM/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMU/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMA/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("iLBC/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("ISAC/16000/1"), (short) 0);
		}

		// Destination "1001" with domain "h" and sipPort 5060 becomes "sip:1001@h:5060".
		destination = "sip:" + destination + "@" + domain + ":" + sipPort;
		dst = pjsua.pj_str_copy(destination);
		callIds = new int[1];
		status = pjsua.call_make_call(
				sipUserId.intValue(), dst, 0,
				null, null,
				callIds);
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "make call error:" + status);
			return error_sip_unknown;
		}
		// callId and the outgoing state are recorded only after pjsua accepts the call, so a
		// failed attempt leaves the service idle.
		callId = callIds[0];
		callState = CallState.outgoing;
		Log.v("ua.service", "make call: " + callId);

		// Each call creates its own Timer thread, and CallExpiryTask runs 30000 ms after dialing.
		Timer timer = new Timer();
		TimerTask task;
		task = new CallExpiryTask(this);
		timer.schedule(task, 30000);
		return 0;
	}

	/**
	 * Turns away an incoming call it cannot take: 480 when not registered and 486 when already in
	 * a call. A nonzero return makes onCallState skip the broadcast and the in-call screen.
	 */
	final synchronized int onIncomingCall(int callId) {
		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (!isRegistered()) {
			Log.e("ua.service", "user not online");
			pjsua.call_answer(callId, 480, null, null); // 480 Temp Unavailable
			return error_not_registered;
		} else if (isInCall()) {
			Log.e("ua.service", "user still in talking");
			pjsua.call_answer(callId, 486, null, null); //486 Busy Here
			return error_still_in_talking;
		}
		this.callId = callId;
		callState = CallState.incoming;

		return 0;
	}

	/**
	 * Only valid while a call is ringing in. A wrong state returns error_not_registered, which
	 * errorMessages labels "State Conflict".
	 */
	final synchronized int answerCall() {
		int status;

		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (sipUserId == null) {
			Log.e("ua.service", "user id is null");
			return error_no_sipuser;
		} else if (callState != CallState.incoming) {
			Log.e("ua.service", "no incoming call");
			return error_not_registered;
		}
		if(NetworkUtils.isWifiConnected()) {
			pjsua.codec_set_priority(pjsua.pj_str_copy("G729/8000/1"), (short) 120);
			pjsua.codec_set_priority(pjsua.pj_str_copy("GSM/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMU/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMA/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("iLBC/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("ISAC/16000/1"), (short) 0);
		}else{
			pjsua.codec_set_priority(pjsua.pj_str_copy("G729/8000/1"), (short) 120);
			pjsua.codec_set_priority(pjsua.pj_str_copy("GSM/8000/1"), (short) 100);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMU/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("PCMA/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("iLBC/8000/1"), (short) 0);
			pjsua.codec_set_priority(pjsua.pj_str_copy("ISAC/16000/1"), (short) 0);
		}
		// Answers with 200 and marks the call as talking at once. The CONFIRMED callback later
		// sets the same state.
		status = pjsua.call_answer(callId.intValue(), 200, null, null);
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "call answer error: " + status);
			return error_sip_unknown;
		}
		Log.v("ua.service", "answer call: " + callId);
		callState = CallState.talking;
		return 0;
	}

	final synchronized int rejectCall() {
		int status;

		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (sipUserId == null) {
			Log.e("ua.service", "user id is null");
			return error_no_sipuser;
		} else if (callState != CallState.incoming) {
			Log.e("ua.service", "no incoming call");
			return error_not_registered;
		}

		// The call id is released right after the reject is sent, without waiting for the
		// DISCONNECTED callback.
		status = pjsua.call_answer(callId.intValue(), 406, null, null);   //406 Not Acceptable
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "call reject error: " + status);
			return error_sip_unknown;
		}
		Log.v("ua.service", "reject call: " + callId);

		callState = CallState.idle;
		callId = null;

		return 0;
	}

	final synchronized int hangupCall() {
		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (sipUserId == null) {
			Log.e("ua.service", "user id is null");
			return error_no_sipuser;
		} else if (!isInCall()) {
			Log.e("ua.service", "non call at all");
			return error_not_registered;
		}

		// The hangup result is not checked. Local state is cleared at once, and the DISCONNECTED
		// callback later sets idle again.
		pjsua.call_hangup(callId.intValue(), 0, null, null);
		Log.v("ua.service", "hangup call: " + callId);
		callId = null;
		callState = CallState.idle;

		return 0;
	}

	/**
	 * Sends a REGISTER with the account's registration turned on and moves to wait_online.
	 * onRegState promotes it to online when status 200 arrives.
	 */
	final void registerUser(){
		if (sipUserId==null){
			Log.e("ua.service","====================> register when sipUserId == null ");
		}
		else {
			pjsua.acc_set_registration(sipUserId, 1);
			regState = OnlineState.wait_online;
			Log.v("ua.service", "send register message");
		}
	}

	/**
	 * Order matters: any active call is hung up first, then an unregister is sent only if the
	 * account is online, and then the account is deleted and sipUserId cleared.
	 */
	final int removeUser() {
		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (sipUserId == null) {
			Log.e("ua.service", "non user at all");
			return error_no_sipuser;
		} else if (isInCall())
			hangupCall();

		if (isRegistered() && sipUserId != null) {
			regState = OnlineState.wait_offline;
			pjsua.acc_set_registration(sipUserId, 0);
			Log.v("ua.service", "send unregister message");
		}
		pjsua.acc_del(sipUserId);
		sipUserId = null;
		Log.v("ua.service", "remove user");
		return 0;
	}

	/**
	 * Removes the account before destroying the stack, because removeUser needs a running library.
	 * It also resets regState so later calls see offline.
	 */
	private synchronized void stopLibrary() {
		if(!libStarted) {
			Log.d("ua.service", "library already stoped");
		} else {
			if(sipUserId != null) {
				removeUser();
			}
			pjsua.csipsimple_destroy();
			libStarted = false;
			regState = OnlineState.offline;
			Log.v("ua.service", "library stoped");
		}
	}

	// 通话中发送DTMF按键信息
	private int sendDtmf(String digits) {
		// DTMF is only sent once the call is confirmed (talking). A call that is still ringing or
		// dialing returns error_not_registered.
		if (!libStarted) {
			Log.e("ua.service", "library not started");
			return error_lib_not_started;
		} else if (callState != CallState.talking) {
			Log.e("ua.service", "session not established");
			return error_not_registered;
		}

		int status = pjsua.send_dtmf_info(callId, pjsua.pj_str_copy(digits));
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "send dtmf error: " + status);
			return error_sip_unknown;
		}
		return 0;
	}

	// 呼叫状态变化处理：广播呼叫事件，来电时打开来电界面
	private synchronized void onCallState(int callIndex) {
		// Maps each invite state to an event name. Only NULL, INCOMING, CALLING, CONFIRMED and
		// DISCONNECTED produce a broadcast; any other state leaves event null.
		String event = null;
		if (!libStarted) {
			return;
		}
		pjsua_call_info info = new pjsua_call_info();
		int status = pjsua.call_get_info(callIndex, info);
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "get call info error: " + status);
			return;
		}

		String callee;
		int code;
		// NULL and DISCONNECTED both free the call and report the last SIP status code, so
		// receivers can tell a normal hangup from a failure such as 486.
		if (info.getState().equals(pjsip_inv_state.PJSIP_INV_STATE_NULL)) {
			callState = CallState.idle;
			callId = null;
			code = info.getLast_status_code();
			callee = null;
			event = "idle";
		} else if (info.getState().equals(pjsip_inv_state.PJSIP_INV_STATE_INCOMING)) {
			if (onIncomingCall(callIndex) != 0) {
				return;
			}
			// The greedy group takes everything between "sip:" and the last '@'. A remote info of
			// "<sip:8001@h>" gives "8001". Text with no "sip:...@" gives "anonymous".
			Matcher matcher = Pattern.compile("sip:(.*)@.*").matcher(info.getRemote_info().getPtr());
			if (matcher.find()) {
				callee = matcher.group(1);
			} else {
				callee = "anonymous";
			}
			event = "incoming";
			code = 0;
		} else if (info.getState().equals(pjsip_inv_state.PJSIP_INV_STATE_CALLING)) {
			callee = null;
			event = "outgoing";
			code = 0;
		} else if (info.getState().equals(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)) {
			callState = CallState.talking;
			callee = null;
			event = "talking";
			code = 0;
		} else if (info.getState().equals(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)) {
			callState = CallState.idle;
			callId = null;
			code = info.getLast_status_code();
			callee = null;
			event = "idle";
		} else {
			callee = null;
			code = 0;
		}

		if (event != null) {
			Intent intent = new Intent();
			intent.setAction("com.max.pjsvc.indication");
			intent.putExtra("type", "call-event");
			intent.putExtra("event", event);
			if (callee != null) {
				intent.putExtra("callee", callee);
			}
			intent.putExtra("code", code);
			sendBroadcast(intent);
			Log.v("ua.service", "send call intent: " + event + " release code: " + Integer.toString(code));

			// Only incoming calls open the in-call screen; the other events are only broadcast.
			if (event.equals("incoming")) {
				Intent callIntent = new Intent();
				callIntent.setClass(this, HBInCallActivity.class);
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				callIntent.putExtra("account", callee);
				// The display name from ContactLookup is the default. A contact whose key or first
				// phone equals the caller account overrides both name and phone; with no match,
				// phone stays "".
				String name = ContactLookup.getDisplayName(callee, getApplicationContext());
				String phone = "";
				// 在联系人列表中查找来电帐号对应的姓名和号码
				if (MaxApplication.getInstance().contactList != null && MaxApplication.getInstance().contactList.size() > 0) {
					for (ContactInfo contact : MaxApplication.getInstance().contactList) {
						if ((contact.key != null && callee.equals(contact.key))
								|| (contact.phones != null && contact.phones.size() > 0 && callee.equals(contact.phones.get(0)))) {
							name = contact.name;
							phone = contact.phones != null && contact.phones.size() > 0 ? contact.phones.get(0) : "";
							break;
						}
					}
				}
				callIntent.putExtra("phone", phone);
				callIntent.putExtra("name", name);
				callIntent.putExtra("incoming", true);
				getApplicationContext().startActivity(callIntent);
			}
		}
	}

	// 以对话框形式显示推送消息
	private void showPushDialog(PushMessage msg) {
		// Guards the dialog build against re-entry while one is still being built.
		if (dialogShowing) {
			return;
		}
		dialogShowing = true;
		if (msg != null) {
			String type = msg.getKey();
			msg.getMessageId();
			// Messages with a null or empty key are dropped without a dialog. For a valid key, the
			// unread count for that key is lowered by one but never below zero.
			if (type != null && !type.equals("")) {
				if (MaxApplication.getMessageCount(type) > 0) {
					MaxApplication.addMessageCount(type, -1);
				}
				Intent intent = buildPushIntent(msg);
				String batchId = msg.getBatchId();
				LogUtil.debug("packet.getBatchID()==========" + batchId);
				Dialog dialog = new Dialog(this, R.style.MyDialog);
				dialog.setContentView(R.layout.value_added_dialog);
				TextView titleView = (TextView) dialog.findViewById(R.id.popup_dialog_title);
				titleView.setText(msg.getTitle());
				TextView rechargeView = (TextView) dialog.findViewById(R.id.recharge);
				ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_valueadd);
				TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
				RelativeLayout bottomLayout = (RelativeLayout) dialog.findViewById(R.id.popup_dialog_bottom);
				ImageView closeView = (ImageView) dialog.findViewById(R.id.close_dialog);
				String pictureUrl = msg.getPictureUrl();
				String text = msg.getText();
				if (text.length() > 0) {
					textView.setText(text);
				}
				rechargeView.setText("去看看");
				// A picture replaces the title view. A cached drawable is processed and shown at
				// once; otherwise loading is handed to DialogImageCallback, which receives the
				// image view.
				if (pictureUrl != null && pictureUrl.length() > 0) {
					imageView.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
					DrawableManager.getInstance();
					Drawable drawable = DrawableManager.getInstance().getDrawable(pictureUrl);
					if (drawable != null) {
						imageView.setBackgroundDrawable(ImageUtil.toDrawable(ImageUtil.processBitmap(ImageUtil.toBitmap(drawable))));
					} else {
						// 图片未缓存，异步加载
						DrawableManager.getInstance().loadDrawable(pictureUrl, pictureUrl, new DialogImageCallback(this, imageView));
					}
				} else {
					imageView.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
				}
				bottomLayout.setOnClickListener(new PushDialogClickListener(this, dialog, batchId, intent));
				closeView.setOnClickListener(new DialogCloseListener(this, dialog));
				dialog.setOnCancelListener(new PushDialogCancelListener(this, batchId));
				// The dialog can't be dismissed with back or an outside touch, so it only closes
				// through the close icon or the bottom action.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				// A system-alert window type lets the service, which has no activity, show the
				// dialog above other apps.
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		} else {
			LogUtil.debug("无更新消息");
		}
		dialogShowing = false;
	}

	// 媒体状态变化处理：媒体可用时接通语音
	private void onMediaState(int callIndex) {
		// Voice is bridged for active media and also for remote hold, so the media slot stays
		// connected while the far end holds.
		if (!libStarted) {
			return;
		}
		pjsua_call_info info = new pjsua_call_info();
		int status = pjsua.call_get_info(callIndex, info);
		if (status != pjsua.PJ_SUCCESS) {
			Log.e("ua.service", "get call info error: " + status);
		} else if (!info.getMedia_status().equals(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE)
				&& !info.getMedia_status().equals(pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
			Log.e("ua.service", "media not active");
		} else {
			Intent intent = new Intent();
			intent.setAction("com.max.pjsvc.indication");
			intent.putExtra("type", "call-event");
			intent.putExtra("event", "on_start_media");
			sendBroadcast(intent);
			// Conference slot 0 is the sound device in pjsua. Connecting it both ways to the
			// call's slot routes the microphone to the call and the call to the speaker. Both
			// directions get a 1.3 gain.
			pjsua.conf_connect(info.getConf_slot(), 0);
			pjsua.conf_connect(0, info.getConf_slot());
			pjsua.conf_adjust_tx_level(0, 1.3F);
			pjsua.conf_adjust_rx_level(0, 1.3F);
		}
	}

	// 在通知栏显示推送消息
	private void showNotification(PushMessage msg) {
		if (msg == null) {
			return;
		}
		String type = msg.getKey();
		// The notification id and the PendingIntent request code are both type.hashCode(), so a
		// newer message with the same key replaces the older one. FLAG_UPDATE_CURRENT swaps in its
		// extras.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
		notification.icon = R.drawable.hb_logo_mini;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notifyTitle = msg.getTitle();
		tickerText = msg.getTicker();
		notification.tickerText = tickerText;
		Intent intent = buildPushIntent(msg);
		// A tap doesn't open the activity directly. It broadcasts "notifyBroadcast" plus the
		// package name, carrying the real intent in "useIntent", to notifyReceiver, which onCreate
		// registers for that action.
		Intent broadcastIntent = new Intent("notifyBroadcast" + context.getPackageName());
		broadcastIntent.putExtra("useIntent", intent);
		broadcastIntent.putExtra("type", type);
		PendingIntent contentIntent = notification.contentIntent = PendingIntent.getBroadcast(context, type.hashCode(),
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setTextViewText(R.id.title_notif, msg.getNotificationTitle());
		notification.contentView.setTextViewText(R.id.text_notif, msg.getTitle());
		notificationManager.notify(type.hashCode(), notification);
	}

	// 注册状态变化处理：广播注册事件，离线时一分钟后重试
	private void onRegState(int code) {
		// Status 200 completes a pending transition: wait_online goes to online and wait_offline
		// goes to offline. A 200 in any other state, such as a refresh while online, produces no
		// event.
		Log.i("ua.service", "onRegState begin. and regState is: " + regState);
		if (!libStarted) {
			Log.i("ua.service", "onRegistState and initialValid is false");
			return;
		}
		String event = null;
		if (code == 200) {
			if (regState == OnlineState.wait_online) {
				event = "online";
				regState = OnlineState.online;
			} else if (regState == OnlineState.wait_offline) {
				regState = OnlineState.offline;
				event = "offline";
			}
		} else {
			// Any non-200 code forces offline and broadcasts it.
			regState = OnlineState.offline;
			event = "offline";
		}
		if (event != null) {
			Intent intent = new Intent();
			intent.setAction("com.max.pjsvc.indication");
			intent.putExtra("type", "regist-event");
			intent.putExtra("event", event);
			sendBroadcast(intent);
			Log.v("ua.service", "send regist intent: " + event);
			// Code 408 broadcasts offline and schedules a retry 60000 ms later. Code 401
			// broadcasts offline but schedules no retry.
			if (regState == OnlineState.offline && code != 401) {
				regHandler.sendEmptyMessageDelayed(265, 60000L);
			}
		}
		Log.i("ua.service", "onRegState end. and regState is: " + regState);
	}

	/**
	 * Always asks for the mobile network entry, whatever network is currently active. Relies on
	 * the context field set in onCreate.
	 */
	private NetworkInfo getMobileNetworkInfo() {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	private void onNetworkConnected() {
		Log.i("ua.service", "---------> onNetworkConnected <---------");
		// Starts the task with argument 0, as startSipTask does; startSipTaskVerbose passes 1, and
		// onStartPjsua picks between the two by its logging flag.
		new PjsuaStartTask(this).execute(0);
	}

	private void startSipTaskVerbose() {
		new PjsuaStartTask(this).execute(1);
	}

	private void startSipTask() {
		new PjsuaStartTask(this).execute(0);
	}

	/**
	 * True for any connected active network, Wi-Fi or mobile. Every call-control and setup path
	 * checks this first.
	 */
	private boolean isNetworkReady() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public final boolean isLibraryLoaded() {
		return libLoaded;
	}

	/*
	 * 回调、网络处理器和服务接口所用的名字
	 */
	final void evtOnCallMediaState(int callIndex) {
		onMediaState(callIndex);
	}

	final void evtCallChanged(int callIndex) {
		onCallState(callIndex);
	}

	final void evtRegStateChanged(int code) {
		onRegState(code);
	}

	/**
	 * Boxes loginSip's boolean result as an Object, returned as is.
	 */
	final Object pjsuaStartUp(boolean logging) {
		return loginSip(logging);
	}

	final NetworkInfo getCurrentNetworkInfo() {
		return getMobileNetworkInfo();
	}

	final void reconnect() {
		onNetworkConnected();
	}

	public static void enableLog() {
		markEnabled();
	}

	// 启动SIP库并注册(服务器地址和端口取自ServerConfig)
	final int onStartPjsua(String host, int port, boolean logging) {
		if (logging) {
			startSipTaskVerbose();
		} else {
			startSipTask();
		}
		return 0;
	}

	final void onStopPjsua() {
		stopLibrary();
	}

	final void reRegisterUser() {
		// Re-registration is done as a full verbose restart through loginSip, not just a new
		// REGISTER.
		startSipTaskVerbose();
	}

	final int onMakeCall(String destination) {
		// The IM server host is always used as the call domain.
		return makeCall(destination, ServerConfig.getImServerHost());
	}

	final void sendBroadCast(PushMessage msg) {
		// Routes push messages to the notification bar.
		showNotification(msg);
	}

	final void sendSmsBroadCast(PushMessage msg) {
		// Routes push messages to the on-screen dialog.
		showPushDialog(msg);
	}

	final String dumpCall() {
		String result = "";

		// Returns "" when there is no current call.
		if(callId != null) {
			result = pjsua.call_dump(callId.intValue(), 1, "").getPtr();
			Log.e("ua.service", "call dump: " + result);
		}
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("ua.service", "-------> service on bind");

		// Refuses binding and stops the service if onCreate didn't finish loading the binding.
		if(!libLoaded) {
			Log.e("ua.service", "library not loaded");
			stopSelf();
			return null;
		}
		return serviceBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("ua.service", "--------> service on unbind");
		// Returning true asks the system to call onRebind for later binds instead of onBind.
		return true;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		//在任务管理器里清除程序时，重新启动程序

		Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
		restartServiceIntent.setPackage(getPackageName());
		PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService =  (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// Schedules a one-shot start of this service about 1000 ms after the task is removed from
		// recents.
		alarmService.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime()+1000,restartServicePendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("ua.service", "-------> service onStartCommand");

		//Avoid multiple alarm timers been opened in special situations
		if (alarmIntent != null && alarmManager != null) {
			// Cancelling first keeps repeated start commands from stacking repeating alarms.
			alarmManager.cancel(alarmIntent);
		}
		long firstime = SystemClock.elapsedRealtime();

		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Fires at once and then every 15 × 60 × 1000 = 900000 ms, each time broadcasting the
		// "pushnews" action that pushReceiver listens for.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstime, alarmIntervalMinutes * 60 * 1000, alarmIntent);

		//将服务设置为前台服务以避免系统内存不足时遭终止
		updateForegroundNotice();

		//监视本服务是否存活，若被杀了则重新启动本服务
		if(Build.VERSION.SDK_INT >= 19){
			Intent restartServiceIntent = new Intent(this, VoipService.class);
			restartServiceIntent.putExtra("ALARM_RESTART_SERVICE_DIED", true);
			AlarmManager alarmService = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			// Handles the restart-watch intent, marked with the ALARM_RESTART_SERVICE_DIED extra,
			// on API 19 and above through AlarmHandler with no delay.
			AlarmHandler handler = new AlarmHandler(this, restartServiceIntent, alarmService);
			handler.sendEmptyMessageDelayed(0, 0);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("ua.service", "-------> service on create");

		//注册推送消息接收器
		IntentFilter pushFilter=new IntentFilter("pushnews");
		// Registered before the early return below, so onDestroy can always unregister it.
		registerReceiver(pushReceiver, pushFilter);

		//打印设备信息
		LogUtil.log("brand " + Build.BRAND);
		LogUtil.log("model " + Build.MODEL);
		LogUtil.log("manufacturer " + Build.MANUFACTURER);

		if(libLoaded) {
			Log.d("ua.service", "library already loaded");
			return;
		}

		// 初始化参数
		context = this;
		// 定时触发的推送广播
		alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("pushnews"), 0);

		// 注册广播接收器
		IntentFilter filter = null;

		filter = new IntentFilter("notifyBroadcast" + getPackageName());
		registerReceiver(notifyReceiver, filter);

		ApiRequest.init(context);

		// The app's lib directory next to the files directory is tried first, then the files
		// directory. A link or load error returns early with libLoaded false, so no stack is
		// started and onBind later stops the service.
		File file = new File(getFilesDir().getParent(), "lib" + File.separator + nativeLibName);
		if(file.exists()) {
			//优先加载应用lib目录下的库文件
			try {
				System.load(file.getAbsolutePath());
			} catch(UnsatisfiedLinkError e) {
				Log.e("ua.service", "library link error");
				return;
			} catch(Exception e) {
				Log.e("ua.service", "library load error");
				return;
			}
			serviceBinder = new VoipServiceAdapter(this);
			sipCallback = new PjsipCallback(this);
			libLoaded = true;
		}
		else {
			//其次加载files目录下的库文件
			String absPath = MaxApplication.getInstance().getFileStreamPath(nativeLibName).getParentFile().toString() + File.separator + nativeLibName;
			file = new File(absPath);
			if(file.exists()) {
				//加载动态链接库
				try {
					System.load(file.getAbsolutePath());
				} catch(UnsatisfiedLinkError e) {
					Log.e("ua.service", "library link error");
					return;
				} catch(Exception e) {
					Log.e("ua.service", "library load error");
					return;
				}
				serviceBinder = new VoipServiceAdapter(this);
				sipCallback = new PjsipCallback(this);
				libLoaded = true;
			}
			else {
				//本构建的pjsua绑定不需要本地库文件
				serviceBinder = new VoipServiceAdapter(this);
				sipCallback = new PjsipCallback(this);
				libLoaded = true;
			}
		}

		// Taken from config up front. startUa sets it again from the port loginSip passes.
		sipPort = ServerConfig.getImPort();

		// SIP start runs off the main thread. The monitor and SMS observer below are set up right
		// after it is launched.
		new PjsuaStartTask(this).execute(0);

		registerHelper=new NetworkStateMonitor();
		registerHelper.init(this);
		registerHelper.addHandler(eventHandler);

		// 监听短信变化
		smsObserver = new SmsObserver(this, regHandler);
		// With notifyForDescendants true, changes under any SMS sub-URI also reach the observer.
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
	}

	@Override
	public void onDestroy() {
		//注销推送消息接收器
		unregisterReceiver(pushReceiver);
		// 停止Pjsua库的工作
		stopLibrary();

		Log.i("ua.service", "-------->voipservice ondestory, stop working...");

		if (registerHelper != null) {
			registerHelper.removeHandler(eventHandler);
			registerHelper.release();
		}

		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}

		unregisterReceiver(notifyReceiver);
		updateForegroundNotice();
		super.onDestroy();
	}

	//更新前台服务的通知
	private void updateForegroundNotice() {
		try {
			int notifyId ;

			// A fixed id, so every call replaces the same ongoing foreground notification instead
			// of adding a new one.
			notifyId = 1120;
			// API 18 and below get a blank notification. Newer versions get the custom layout with
			// the current time as HH:mm, for example "09:05", taken at the moment of the call.
			if (Build.VERSION.SDK_INT <= 18) {
				startForeground(notifyId,new Notification());
			}else{
				Notification notify = new Notification();

				//设置RemoteViews显示
				RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
				views.setTextViewText(R.id.title_notif, "掌上宝免费电话");
				views.setTextViewText(R.id.text_notif, "好友间打电话、发信息完全免费，点击快速拨打>>");
				views.setTextViewText(R.id.notif_time, new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));

				notify.tickerText = "正在运行中...";
				notify.contentView = views;
				notify.icon = R.drawable.hb_logo_mini;
				notify.flags |= Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
				notify.flags |= Notification.FLAG_NO_CLEAR;		//将此通知设为不可清除
				notify.defaults |= Notification.DEFAULT_LIGHTS;// 通知时闪烁指示灯

				Intent intent= new Intent(context,HBMainScreen.class);
				PendingIntent contentIntent=PendingIntent.getActivity(context,0,intent,0);

				//设置点击通知的动作
				views.setOnClickPendingIntent(R.id.notification,contentIntent);
				notify.contentIntent = contentIntent;

				startForeground(notifyId, notify);
			}
		} catch (Exception e) {
			// Any failure while posting the notification is only printed, so the service keeps
			// running without foreground status.
			e.printStackTrace();
		}
	}

}
