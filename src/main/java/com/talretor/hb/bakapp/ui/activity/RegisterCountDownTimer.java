package com.talretor.hb.bakapp.ui.activity;

import android.os.CountDownTimer;

/**
 * A 60 s countdown with 1 s ticks for automatic registration; when it finishes, the pending
 * request is cancelled and the state reset.
 */
final class RegisterCountDownTimer extends CountDownTimer
{

	final UserRegisterApp activity ;

	RegisterCountDownTimer(UserRegisterApp userRegisterApp)
	{
		super(60000,1000);
		this.activity = userRegisterApp ;
	}

	@Override
	public final void onFinish()
	{
		UserRegisterApp.cancelPendingRegister(activity);
		UserRegisterApp.resetRegisterState(activity);
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		// The text is updated on every other tick and shows half the time left, e.g. 40000 ms left
		// shows "20秒".
		if (activity.retryCount % 2 == 0)
		{
			long tempC = millisUntilFinished / 2;
			activity.waitDialog.setMessage("正在自动注册" + (tempC / 1000) + "秒");
		}
		activity.retryCount++;
	}

}
