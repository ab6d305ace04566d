/*
 * Runs the registration screen, offering one-key registration when AgentKeyLoader.initCount is
 * nonzero and a manual phone-number form otherwise. RegisterClickListener, RegisterHandler,
 * RegisterCountDownTimer and the timer tasks share this activity's flags, registrationState and
 * retryCount. The static helpers reset those values, schedule the SMS key poll and post message 38
 * to end an attempt. onCreate may start a PhoneRegisterRequest at once with the account read by
 * ProductConfigFile, and asks AutoRegisterTool for its config when no nickname is stored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.AutoRegisterTool;
import com.talretor.hb.bakapp.util.AccountCodec;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.EditTextUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.ProductConfigFile;

import alvoVan.max.AgentKeyLoader;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.PhoneRegisterRequest;
import alvoVan.max.voip.VoipProxy;

import java.util.Timer;

/**
 * 用户注册
 * 
 * 
 */
public class UserRegisterApp extends Activity {

	EditText phoneEdit;

	Context context;


	private View.OnClickListener clickListener = new RegisterClickListener(this);

	Handler handler = new RegisterHandler(this);

	/**
	 * countdownFinished is set true only by stopSmsKeyPoll and false by prepareRegister and
	 * cancelPendingRegister.
	 */
	boolean registerEnabled = true;
	boolean countdownFinished;

	/**
	 * Created with the activity itself, before onCreate has run.
	 */
	CountDownTimer countdownTimer = new RegisterCountDownTimer(this);


	int registrationState;

	/**
	 * Zeroed together with registrationState whenever an attempt starts or ends.
	 */
	int retryCount = 0;


	LoadingDialog progressDialog;

	LoadingDialog waitDialog;

	private VoipProxy voipClient;

	private String savedPhone;

	private LinearLayout manualLayout;

	private Button oneKeyButton;

	/**
	 * 显示手动注册布局
	 */
	final void showManualRegisterLayout() {
		// Each call creates a new Timer, and RegisterHintTask runs 10 seconds later on that
		// timer's own thread, not on the main thread.
		Timer timer = new Timer();
		timer.schedule(new RegisterHintTask(this), 10000);
		
		// Uses manualLayout and oneKeyButton, so it must run after onCreate has looked them up.
		manualLayout.setVisibility(View.VISIBLE);
		oneKeyButton.setVisibility(View.GONE);
		
		//手动注册按钮
		findViewById(R.id.manually_register).setOnClickListener(clickListener);
	}


	/**
	 * 检查自动注册是否可用
	 */
	final boolean checkCapability() {
		// Any exception from the tool counts as not available, so the method returns false instead
		// of throwing.
		boolean available = false;
		try{
			AutoRegisterTool registerTool = AutoRegisterTool.getInstance(this.getApplicationContext());
			int initCount = AgentKeyLoader.initCount;
			Handler handler = this.handler;
			// The step is chosen by AgentKeyLoader.initCount, and the tool's boolean is returned
			// as is.
			available = registerTool.executeStep(initCount);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	/**
	 * An empty or non-mobile number only shows a toast. A valid one is stored as the session id
	 * before PhoneRegisterRequest runs on a new thread and replies through handler.
	 */
	static void submitPhone(UserRegisterApp app) {
		String phone = AccountCodec.decode(app.phoneEdit.getText().toString());
		if (phone.length() == 0) {
			new MessageToast(app.context, "您输入的号码为空，请重新输入。");
		} else if (!ChatUtils.isMobileNumber(phone)) {
			new MessageToast(app.context, "您输入的号码不规范，请重新输入。");
		} else {
			ServerConfig.setSessionId(phone);
			app.progressDialog = DialogUtil.showLoading(app.context,
					app.getResources().getString(R.string.prog_msg));
			new Thread(new PhoneRegisterRequest(app.handler, phone)).start();
		}
	}

	static void scheduleRetry(UserRegisterApp app) {
		// Each call schedules a single SmsKeyPollTask 5 seconds later on a new Timer thread, so
		// repeated polling needs repeated calls.
		new Timer().schedule(new SmsKeyPollTask(app), 5000L);
	}

	// One-key registration starts afresh: no tries counted, nothing finished yet.
	static void prepareRegister(UserRegisterApp app) {
		app.countdownFinished = false;
		app.registrationState = 0;
		app.retryCount = 0;
	}

	// The key texted by AutoRegisterTool is looked up on the server a little later.
	static void sendRegisterRequest(UserRegisterApp app) {
		scheduleRetry(app);
	}

	// The server answered the key: registration is finished and the key is not sent again.
	static void stopSmsKeyPoll(UserRegisterApp app) {
		app.countdownFinished = true;
		// The same clearing as cancelPendingRegister; the two differ only in the value given to
		// countdownFinished.
		SharedPreferences.Editor editor = app.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE).edit();
		editor.putString("last_sms_key", "");
		editor.commit();
	}

	// The countdown ran out before the server answered: a later poll finds no key.
	static void cancelPendingRegister(UserRegisterApp app) {
		app.countdownFinished = false;
		SharedPreferences.Editor editor = app.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE).edit();
		editor.putString("last_sms_key", "");
		editor.commit();
	}

	// Ends a one-key attempt; code 38 shows its outcome and then closes or falls back to manual
	// registration.
	static void resetRegisterState(UserRegisterApp app) {
		// The counters are zeroed before code 38 is posted, so the handler sees a fresh state.
		app.registrationState = 0;
		app.retryCount = 0;
		sendCheckMessage(app);
	}

	static void sendCheckMessage(UserRegisterApp app) {
		// A new Message is built directly rather than taken from the shared pool with
		// obtainMessage.
		Message message = new Message();
		message.what = 38;
		app.handler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from request 36865 closes this screen; any other result leaves it open.
		if (resultCode != Activity.RESULT_OK
				|| requestCode != 36865) {
			return;
		}else{
			finish();
		}

	}

	@Override
	public void onBackPressed() {

		// 第一次按返回键时给出提示
		if (this.backPressWarningPending) {
			Toast mToast = Toast.makeText(this,
					"您还未领取话费，请输入手机号领取\n再按一次返回，可进入软件先看看",
					Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);

			mToast.show();
			this.backPressWarningPending = false;

			return;
		} else {

			super.onBackPressed();
		}

	}

	private boolean backPressWarningPending;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_register);

		context = this;

		backPressWarningPending = true;


		String configAccount = ProductConfigFile.readConfig();


		boolean fromSet = false;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only the exact string "1" counts; a missing or different value leaves fromSet false.
			String from = (String) bundle.get("fromset");
			if (from != null && from.equals("1"))
				fromSet = true;
		}

		// A preset account from ProductConfigFile starts registration at once unless the screen
		// came with fromset "1"; the reply reaches handler.
		if (!fromSet && configAccount != null && !configAccount.equals("")) {
			ServerConfig.setSessionId(configAccount);
			PhoneRegisterRequest loginRquest = new PhoneRegisterRequest(handler, configAccount);
			new Thread(loginRquest).start();
		}
		// An empty stored nickname means no account is known yet, so the tool fetches its config.
		if("".equals(ServerConfig.getNickname())) {
			AutoRegisterTool autoRegisterTool = AutoRegisterTool.getInstance(this.getApplicationContext());
	    	autoRegisterTool.requestConfig();
		}
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("免费注册");

		manualLayout = (LinearLayout) findViewById(R.id.manually_lyout);
		oneKeyButton = (Button) findViewById(R.id.onekey_register);
		
		// A nonzero initCount enables the one-key button; zero goes straight to the manual form.
		if (AgentKeyLoader.initCount == 0) {
			showManualRegisterLayout();
		}else{
			oneKeyButton.setOnClickListener(clickListener);
		}
		
		// 已注册用户
		findViewById(R.id.registered_user).setOnClickListener(clickListener);

		// 手机号码
		phoneEdit = (EditText) findViewById(R.id.regedit_phone_edit);
		phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
		EditTextUtil.setup(phoneEdit);

		// 服务条款链接
		TextView showServerPrompt = (TextView) findViewById(R.id.server_link);
		// 服务条款选择框
		findViewById(R.id.server_check_box).setOnClickListener(clickListener);
		showServerPrompt.setOnClickListener(clickListener);


		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				this.clickListener);

		// The config is requested again when the smsentrance preference is empty or the tool has
		// no instance; its default "0" alone never triggers this.
		if ("".equals((String) HBCommonApp.getPreference(this.context,
				"smsentrance", "0"))
				|| AutoRegisterTool.getInstance(getApplicationContext()) == null) {
			AutoRegisterTool autoRegisterTool = AutoRegisterTool.getInstance(this.getApplicationContext());
			autoRegisterTool.requestConfig();
		}

		// With initCount zero, a stored session id that is non-empty after trimming prefills the
		// phone box.
		if (AgentKeyLoader.initCount == 0) {
			showManualRegisterLayout();
			savedPhone = ServerConfig.getSessionId();
			if (savedPhone != null && !"".equals(savedPhone.trim()))
				phoneEdit.setText("" + savedPhone);
		} 

		// VoipProxy is built once per activity instance and reports to the same handler.
		if (voipClient == null)
			voipClient = new VoipProxy(handler);
		
		
	}
}
