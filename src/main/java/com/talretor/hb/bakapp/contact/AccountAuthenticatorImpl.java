/*
 * Authenticator for the app's contacts account, handed out as a binder by AccountService. Adding
 * is delegated to AccountActivity through an intent bundle; removal first clears local sync state;
 * auth-token requests echo the account name and type; the remaining operations return null.
 */
package com.talretor.hb.bakapp.contact;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 账户认证实现.
 * 
 */
public final class AccountAuthenticatorImpl extends AbstractAccountAuthenticator {
	private Context context;

	public AccountAuthenticatorImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Keys are the strings AccountManager uses for the response object and the intent to launch;
	 * AccountActivity then adds the account itself.
	 */
	@Override
	public final Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		Bundle ret = new Bundle();
		Intent intent = new Intent(context, AccountActivity.class);
		intent.putExtra("accountAuthenticatorResponse", response);
		ret.putParcelable("intent", intent);
		return ret;
	}

	@Override
	public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		return null;
	}

	@Override
	public final Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		return null;
	}

	/**
	 * Sets the stored flag, so addAccount refuses until AccountActivity clears it, and stops
	 * watching contacts before the framework removes the account; super allows the removal.
	 */
	@Override
	public final Bundle getAccountRemovalAllowed(
			AccountAuthenticatorResponse response, Account account)
			throws NetworkErrorException {
		ContactSyncHelper.saveAccountFlag(context, true);
		ContactSyncHelper.unregisterObserver(context);
		return super.getAccountRemovalAllowed(response, account);
	}

	/**
	 * Issues no token: the bundle holds only the account's name and type.
	 */
	@Override
	public final Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		Bundle ret = new Bundle();
		ret.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		ret.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		return ret;
	}

	@Override
	public final String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public final Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		return null;
	}

	@Override
	public final Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		return null;
	}
}
