/*
 * Launch screen that prepares shared state and then hands over to HBMainScreen. onCreate copies
 * the saved acc/pwd preferences into ServerConfig, starts InitDataService, picks a splash delay
 * and stores the screen metrics in the application. It then applies account extras and a dialed
 * number from the intent, and finally schedules SplashTask on a Timer. startMainScreen bumps the
 * stored run count, publishes it to AgentKeyLoader, opens HBMainScreen and finishes this activity.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;

import com.talretor.hb.bakapp.image.FirstImageManager;
import com.talretor.hb.bakapp.service.InitDataService;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.AgentKeyLoader;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.SystemSettings;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.ApiRequest;

import java.util.Timer;

public class HBMain extends Activity {
	private MaxApplication app;
	private long splashDelay;

	/**
	 * The run count is stored as text, and empty means the app never ran, so the first call stores
	 * "1". Integer.decode parses the stored text, so a saved "12" becomes 13 after the increment.
	 */
	final synchronized void startMainScreen() {
		String strAppNum = SystemSettings.getRunTimes();
		int iAppNum = 0;
		if (strAppNum.equals(""))
			iAppNum = 0;
		else
			iAppNum = Integer.decode(strAppNum).intValue();

		iAppNum++;
		SystemSettings.setRunTimes(String.valueOf(iAppNum));
		AgentKeyLoader.initCount = iAppNum;

		ActivityNavigator.start(this, HBMainScreen.class, null);
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(com.talretor.hb.bakapp.R.layout.welcome);

		// The stored preferences are applied first so that the FLAG 1 extras further down can
		// override them.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MaxApplication.getInstance());
		String acc = prefs.getString("acc", "");
		String pwd = prefs.getString("pwd", "");
		ServerConfig.setNickname(acc);
		ServerConfig.setDeviceId(pwd);
		
		{
			Intent intent = new Intent(HBMain.this, InitDataService.class);
			startService(intent);
		}


		// showSplash is static. The first launch shows the image for 1500 ms and clears the flag,
		// and later launches start at once until HBMainScreen.onDestroy sets the flag back.
		if (MaxApplication.showSplash) {
			Drawable firstImg = FirstImageManager.getInstance(
					getApplicationContext()).getFirstImage();
			// Falls back to the bundled start_bg when FirstImageManager has no image.
			if (firstImg == null) {
				firstImg = getResources().getDrawable(
						com.talretor.hb.bakapp.R.drawable.start_bg);
			}

			findViewById(com.talretor.hb.bakapp.R.id.first_image_layout)
					.setBackgroundDrawable(firstImg);

			MaxApplication.showSplash = false;
			this.splashDelay = 1500L;
		} else {
			this.splashDelay = 0L;
		}

		this.app = ((MaxApplication) getApplication());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.app.screenWidth = dm.widthPixels;
		this.app.screenHeight = dm.heightPixels;
		this.app.density = dm.density;

		ServerConfig.appName = Build.MODEL;
		ApiRequest.init(getApplicationContext());

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			int flag = bd.getInt("FLAG", 0);
			// FLAG 1 replaces the nickname, device id and session id with the ACCOUNT, PASSWORD
			// and USERPHONE extras.
			if (flag == 1) {
				ServerConfig.setNickname(bd.getString("ACCOUNT"));
				ServerConfig.setDeviceId(bd.getString("PASSWORD"));
				ServerConfig.setSessionId(bd.getString("USERPHONE"));
			}
		}

		Intent mintent = getIntent();
		if (mintent != null) {
			String action = mintent.getAction();
			LogUtil.debug("action==" + action);
			// Any launch other than MAIN is treated as a dial request. The number is normalised:
			// "12-AB" becomes "12-22" and then "1222". It is left in dialNumber, where
			// HBMainScreen.onNewIntent picks it up.
			if (!"android.intent.action.MAIN".equals(action)) {
				LogUtil.debug("context_==");
				String intentNumber = PhoneNumberUtils.getNumberFromIntent(
						mintent, this);
				LogUtil.debug("intentNumber==" + intentNumber + "this" + this);
				if (intentNumber != null) {
					intentNumber = PhoneNumberUtils
							.convertKeypadLettersToDigits(intentNumber);
					intentNumber = PhoneNumberUtils
							.stripSeparators(intentNumber);
					MaxApplication.getInstance().dialNumber = intentNumber;
					LogUtil.debug("HBMain->intentNumber" + intentNumber);
				}
			}
		}
		Timer timer = new Timer();
		// Timer runs SplashTask on its own background thread after splashDelay, which is either 0
		// or 1500 ms.
		timer.schedule(new SplashTask(this), splashDelay);

	}

}
