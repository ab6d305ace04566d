/*
 * Drives the login screen and applies a finished login result to app-wide state. onCreate wires
 * buttons and text watchers and fills the account and password fields from ServerConfig. It also
 * stores the activity in a static context that the static helpers use for toasts and dialogs, so
 * it must run before them. attemptLogin validates input and starts a LoginTask on a background
 * thread with the activity's handler. onLoginResult copies account data, server addresses and
 * update info into ServerConfig, DomainConfig, preferences and MaxApplication, broadcasts
 * login_success_action and starts a push-tag task named from the VIP level.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.AccountCodec;
import com.talretor.hb.bakapp.util.AccountValidator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.EditTextUtil;
import com.talretor.hb.bakapp.util.SoftKeyboardHelper;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.db.constants.ServerDefaults;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.payment.model.DisplayProfile;
import alvoVan.max.payment.model.KeyValue;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.LoginTask;
import alvoVan.max.request2.PasswordRetrieveRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户登录模块
 * 
 */
public class UserLoginApp extends Activity {
	
	private LinearLayout titleBarLeftLayout;

	EditText aliasEdit;

	EditText passwordEdit;

	private View.OnClickListener clickListener = new UserLoginClickListener(this);

	Handler handler = new UserLoginHandler(this);

	LoadingDialog progressDialog;

	static Context activityContext;
	
	/**
	 * Names indexed by VIP level: index 0 for level -1 and for other levels below 1, indexes 1 to
	 * 6 for levels 1 to 6.
	 */
	private static String[] vipLevelNames = new String[]{"体验嘉宾","普通VIP1","黄金VIP2","白金VIP3","钻石VIP4","皇冠VIP5","至尊VIP6"};


	/**
	 * Runs on the calling thread, including a blocking host lookup, and finishes all ServerConfig
	 * writes before the broadcast is sent.
	 */
	public static void onLoginResult(LoginTask loginResult) {
		if(!"".equals(loginResult.getAccountId()) && loginResult.getAccountId() != null) {
			ServerConfig.setNickname(loginResult.getAccountId());
		}
		
		if(!"".equals(loginResult.getPhone()) && loginResult.getPhone() != null) {
			ServerConfig.setSessionId(loginResult.getPhone());
		}
		
		// The user level is stored as text through setAvatarUrl and parsed back from getAvatarUrl
		// further down to pick the VIP tag; level 3 is stored as "3".
		ServerConfig.setAvatarUrl(loginResult.getUserLevel() + "");
		ServerConfig.setEmail(loginResult.getNickName());

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(MaxApplication
						.getInstance()).edit();
		editor.putString("acc", ServerConfig.getNickname());
		// pwd is saved from ServerConfig.getDeviceId(), the same value onCreate puts into the
		// password field.
		editor.putString("pwd", ServerConfig.getDeviceId());
		editor.putInt("isHidden", loginResult.getPosterSwitch() );
		editor.putString("signTime", loginResult.getTimeCount());
		editor.putString("signState", loginResult.getStatus());
		SimpleDateFormat formate=new SimpleDateFormat("yyyyMMdd");
		
		// The date stamp is keyed per account: for nickname abc, the key is abc followed by
		// loginTime, and the value is today's date as yyyyMMdd digits.
		editor.putString(ServerConfig.getNickname()+"loginTime", formate.format(new Date()));
		editor.commit();

		DisplayProfile profile = loginResult.findServerByType(1);
		if (profile != null) {
			// A one-element array lets the lookup thread write its result back; the preset value
			// remains when the name cannot be resolved.
			final String[] host = { "203.0.113.86" };
			final String name = profile.host;
			// Android refuses a name lookup on the main thread: it runs on a thread of its own,
			// and the login waits for its answer.
			Thread lookup = new Thread() {
				@Override
				public void run() {
					try {
						host[0] = InetAddress.getByName(name).getHostAddress();
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			};
			lookup.start();
			try {
				lookup.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Read after join, so this is either the resolved address or the preset one.
			ServerConfig.setImServerHost(host[0]);
			ServerConfig.setImPort(profile.port);
		}

		MaxApplication.getInstance().setLoginState(true);
		MaxApplication.getInstance().setUserAvatar((Drawable) null);

		String headImg = loginResult.getHeadImg();
		if (!"".equals(headImg)) {
			DrawableManager.getInstance().loadDrawable(null, headImg, new AvatarLoadCallback());
		}

		profile = loginResult.findServerByType(7);
		if (profile != null) {
			if(profile.host != null && !"".equals(profile.host) && profile.port != 0){
				DomainConfig.setMissingCallMastDomain(profile.host + ":" +profile.port);
			}
			if(profile.backupHost != null && !"".equals(profile.backupHost) && profile.backupPort != 0){
				// The slave domain is built from ServerDefaults.slaveHost and the profile's backup
				// port; profile.backupHost only decides whether it is set.
				DomainConfig.setMissingCallSlaveDomain(ServerDefaults.slaveHost + ":" + profile.backupPort);
			}
			ServerConfig.setTimeCount(profile.timeCount);
		}

		profile = loginResult.findServerByType(3);
		if (profile != null) {
			ServerConfig.setImServerTag("@" + profile.host);
			ServerConfig.setImServerPort(profile.port);
			ServerConfig.setImServerIp(profile.serverIp);
		}
		
		
		profile = loginResult.findServerByType(5);
		if (profile != null) {
			ServerConfig.setBaseUrl(profile.host, profile.port);
			ServerConfig.setBackupUrl(profile.backupHost, profile.backupPort);
			ServerConfig.setRemoteHost(profile.remoteHost);
		}
		// Called after server types 1, 7, 3 and 5 have all been written.
		MaxApplication.getInstance().refreshServers();

		MaxApplication.getInstance().setLoginTask(loginResult);
		// a newer version comes as the key/values update_content and update_url
		String updateContent = null;
		// update_content must come before update_url in the plugin list for its text to be passed
		// on; if update_url comes first, UpdateInfo gets null content, and each update_url creates
		// a new UpdateInfo.
		for (KeyValue kv : loginResult.getPlugins()) {
			if ("update_content".equals(kv.key)) {
				updateContent = kv.value;
			} else if ("update_url".equals(kv.key)) {
				MaxApplication.getInstance().setUpdateInfo(new MaxApplication.UpdateInfo(updateContent, kv.value));
			}
		}
		
		
		//广播通知登录成功
		Intent in = new Intent("login_success_action");
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(in);
		MaxApplication.getInstance().onLoginSuccess();
		// Worked cases: level -1 gives index 0; 0 or -5 fall to default and give index 0; 9 falls
		// to default and gives index 6.
		int vipLevel = Integer.parseInt(ServerConfig.getAvatarUrl());
		String vipLevelTips = "";
		switch(vipLevel){
		case -1:
			vipLevelTips = vipLevelNames[0];
			break;
		case 1:
			vipLevelTips = vipLevelNames[1];
			break;
		case 2:
			vipLevelTips = vipLevelNames[2];
			break;
		case 3:
			vipLevelTips = vipLevelNames[3];
			break;
		case 4:
			vipLevelTips = vipLevelNames[4];
			break;
		case 5:
			vipLevelTips = vipLevelNames[5];
			break;
		case 6:
			vipLevelTips = vipLevelNames[6];
			break;
		default:
			if(vipLevel > 6){
				vipLevelTips = vipLevelNames[6];
			}else{
				vipLevelTips = vipLevelNames[0];
			}
			break;
		}
		if(!vipLevelTips.equals("") && vipLevelTips != null){
			new AddPushTagTask(vipLevelTips).execute();
		}
	}

	/**
	 * The typed account is decoded with AccountCodec before any check. It must be non-empty, pass
	 * AccountValidator and be 8 to 12 characters long. The password must be 1 to 8 characters.
	 */
	static void attemptLogin(UserLoginApp app) {
		String account = AccountCodec.decode(app.aliasEdit.getText().toString());
		if (account.length() == 0) {
			new MessageToast(activityContext, "账号或手机号为空，请重新输入");
		} else if (!AccountValidator.isValidAccount(account)) {
			new MessageToast(activityContext, "账号或手机号的格式不对，请重新输入");
		} else if (account.length() >= 8 && account.length() <= 12) {
			if (app.passwordEdit.getText().toString().equals("")) {
				new MessageToast(activityContext, "密码为空，请重新输入");
			} else if (app.passwordEdit.getText().toString().length() > 8) {
				new MessageToast(activityContext, "密码不能超过8位");
			} else {
				// 登录类型：11位及以上为1，否则为2
				int loginType = 2;
				if (account.length() >= 11) {
					loginType = 1;
				}
				// When the checker reports the network unavailable, nothing is sent and no message
				// is shown here.
				if (!NetworkChecker.getInstance(activityContext).isNetworkUnavailable()) {
					// The typed password is kept on the activity before the task starts.
					app.password = app.passwordEdit.getText().toString();
					app.progressDialog = DialogUtil.showLoading(activityContext, "正在获取数据...");
					LoginTask loginTask = new LoginTask(app.handler, account, loginType, app.password);
					new Thread(loginTask).start();
				}
			}
		} else {
			new MessageToast(activityContext, "您输入的账号或手机号不正确，请重新输入");
		}
	}

	/**
	 * Only an 11-character decoded value counts as a phone. It is written to the ServerConfig
	 * session id before the request is built with the handler and the code 4608.
	 */
	static void requestPasswordReset(UserLoginApp app) {
		String phone = AccountCodec.decode(app.aliasEdit.getText().toString());
		if (!phone.equals("") && phone.length() == 11) {
			ServerConfig.setSessionId(phone);
			PasswordRetrieveRequest request = new PasswordRetrieveRequest(app.handler, 4608);
			new Thread(request).start();
			app.progressDialog = DialogUtil.showLoading(activityContext, "正在处理,请稍候...");
		} else {
			new MessageToast(activityContext, "手机号码格式不正确,请输入您的手机号码");
		}
	}

	/**
	 * Shows a full-screen dialog that cannot be cancelled. The OK button goes to a
	 * BindPhoneClickListener given the activity and the phone field, and this method keeps no
	 * reference to the dialog.
	 */
	static void showBindPhoneDialog(UserLoginApp app) {
		Dialog dialog = new Dialog(activityContext, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		dialog.setTitle("绑定手机号");
		View view = LayoutInflater.from(activityContext).inflate(R.layout.binding_phone_dialog, null);
		EditText phoneText = (EditText) view.findViewById(R.id.phone_et);
		((Button) view.findViewById(R.id.okButton)).setOnClickListener(new BindPhoneClickListener(app, phoneText));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	int index;// 为1时清空账号和密码输入框

	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);

		// The static helpers read this context, and each new instance overwrites it.
		activityContext = this;

		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);

		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(clickListener);
		TextView fotgetPass = (TextView) findViewById(R.id.fotget_password);
		fotgetPass.setText(Html.fromHtml("<u>忘记密码？</u>"));
		fotgetPass.setOnClickListener(clickListener);
		TextView checkNetwork = (TextView) findViewById(R.id.checkNetwork);
		checkNetwork.setOnClickListener(clickListener);

		aliasEdit = (EditText) findViewById(R.id.user_alias_edit);
		aliasEdit.addTextChangedListener(new UserLoginPhoneWatcher(this));
		passwordEdit = (EditText) findViewById(R.id.user_password_edit);
		passwordEdit.addTextChangedListener(new UserLoginPasswordWatcher(this));
		
		
		EditTextUtil.setup(this.aliasEdit);
		titleBarLeftLayout.setOnClickListener(this.clickListener);
		
		String title = "用户登录";
		
		// Any extras switch the screen to save mode: the title comes from the title extra or the
		// default, the explanation tip is shown and the button reads 保存.
		if(getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			if (title == null || title.length() <= 0) {
				title = "用户登录";
			}
			
			findViewById(R.id.tips_explain).setVisibility(View.VISIBLE);
			loginButton.setText("保存");
		}
		
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(title);

		Intent intent = getIntent();
		if (intent != null) {
			String phone = intent.getStringExtra("PHONE");
			String hint = intent.getStringExtra("ERR_HINT");
			String indexStr = intent.getStringExtra("INDEX");

			if (indexStr != null && !"".equals(indexStr)) {
				// INDEX must be numeric text; the value 1 clears both fields at the end of
				// onCreate.
				index = Integer.parseInt(indexStr);
			}

			if (phone != null) {
				aliasEdit.setText(phone);

				passwordEdit.requestFocus();
				if (hint != null) {
					DialogUtil.showDialog(activityContext, null,
							getString(R.string.dialog_title), hint,
							getString(R.string.dialog_ok), null, 0, 0);
				}
			}
		}

		// The remembered account prefers the session id and falls back to the nickname.
		String alias = ServerConfig.getSessionId();
		if (alias == null || "".equals(alias)) {
			alias = ServerConfig.getNickname();
		}
		
		// A phone number passed in by the caller stays in the field.
		if (intent == null || intent.getStringExtra("PHONE") == null)
			aliasEdit.setText(AccountCodec.decode(alias));
		// Focus moves to the password only when an account is known and the fields are not about
		// to be cleared.
		if (!"".equals(alias) && index != 1)
			passwordEdit.requestFocus();
		
		// 设置记录的密码
		passwordEdit.setText(ServerConfig.getDeviceId());
		
		// 给登录页的密码框加键盘监听
		SoftKeyboardHelper listener = new SoftKeyboardHelper(
				activityContext);
		passwordEdit.setOnKeyListener(listener.keyListener);

		// Clearing comes last, so it overrides both the remembered account and the password set
		// above.
		if (index == 1) {
			aliasEdit.setText("");
			passwordEdit.setText("");
		}
	}


}
