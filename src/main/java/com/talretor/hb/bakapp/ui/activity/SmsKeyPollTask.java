package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;

import com.talretor.hb.bakapp.util.LogUtil;
import alvoVan.max.request2.AccountRequest;

import java.util.TimerTask;

/**
 * Timer task that sends an account request whenever a non-empty last_sms_key is stored.
 */
class SmsKeyPollTask extends TimerTask
{
	final UserRegisterApp activity ;

	SmsKeyPollTask(UserRegisterApp userRegisterApp)
	{
		super();
		this.activity = userRegisterApp ;
	}

	@Override
	public final void run()
	{
		// Mode 0 is MODE_PRIVATE; a missing key reads as "" and is skipped.
		String smsKey = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE).getString("last_sms_key", "");
		if (!smsKey.equals(""))
		{
			LogUtil.d("smsKey","last_sms_key found");
			new Thread(new AccountRequest(activity.handler,smsKey)).start();
		}
	}
}
