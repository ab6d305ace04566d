package com.talretor.hb.bakapp.ui.activity;

import alvoVan.max.project.im.MaxApplication;

/**
 * Runs the application data sync off the caller's thread.
 */
final class UserLoginSyncThread extends Thread
{

	final UserLoginApp loginActivity ;

	UserLoginSyncThread(UserLoginApp userLoginApp)
	{
		this.loginActivity = userLoginApp ;
	}

	@Override
	public final void run()
	{
		super.run();
		MaxApplication.getInstance().syncData();
	}

}
