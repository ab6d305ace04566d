package com.talretor.hb.bakapp.ui.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that shows the registration hint only while the register screen has window focus.
 */
final class RegisterHintTask extends TimerTask
{

	final UserRegisterApp activity ;

	RegisterHintTask(UserRegisterApp userRegisterApp)
	{
		super();
		this.activity = userRegisterApp ;
	}

	@Override
	public final void run()
	{
		if (activity.hasWindowFocus())
		{
			Message message = new Message();
			// Code 35 makes RegisterHandler reveal the phone field and toast this text.
			message.what = 35 ;
			message.obj = "输入手机号码，即可免费注册。";
            activity.handler.sendMessage(message);
		}
	}

}
