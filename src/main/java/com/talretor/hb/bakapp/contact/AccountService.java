/*
 * Exposes AccountAuthenticatorImpl to the account framework: onCreate builds it, and onBind
 * returns its binder for the authenticator action and null for any other intent.
 */
package com.talretor.hb.bakapp.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 账户认证服务.
 * 
 */
public class AccountService extends Service {
	private AccountAuthenticatorImpl authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		if ("android.accounts.AccountAuthenticator".equals(intent.getAction()))
			ret = authenticator.getIBinder();
		return ret;
	}

	@Override
	public void onCreate() {
		authenticator = new AccountAuthenticatorImpl(this);
		super.onCreate();
	}
}
