package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;

import alvoVan.max.AgentKeyLoader;

/**
 * Runs 2000 ms after code 38: it closes the wait dialog and either finishes with RESULT_OK or
 * falls back to manual registration.
 */
final  class RegisterDismissRunnable implements Runnable
{

	final RegisterHandler handler ;

	RegisterDismissRunnable(RegisterHandler registerHandler)
	{
		this.handler = registerHandler ;
	}

	@Override
	public final void run()
	{
		handler.activity.waitDialog.dismiss();
		if (handler.activity.countdownFinished)
		{
			handler.activity.setResult(Activity.RESULT_OK, null);
			handler.activity.finish();
		}
		else
		{
			// The counter is reset before manual registration is shown.
			AgentKeyLoader.initCount = 0 ;
			handler.activity.showManualRegisterLayout();
		}
	}

}
