/*
 * Runs with an empty view and finishes in every branch. If the app's account already exists it
 * only reports that; otherwise it clears the stored account flag, adds the account and, on
 * success, starts a full contact sync.
 */
package com.talretor.hb.bakapp.contact;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * 添加联系人同步账户的界面.
 * 
 */
public class AccountActivity extends AccountAuthenticatorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
		if (ContactSyncHelper.hasAccount(this)) {
			Toast.makeText(this, "当前账户已添加", Toast.LENGTH_SHORT).show();

			finish();
		} else {
			// Must come before addAccount, which refuses to add while this flag is set.
			ContactSyncHelper.saveAccountFlag(this, false);
			if (ContactSyncHelper.addAccount(this)) {
				Toast.makeText(this, "成功添加账户", Toast.LENGTH_SHORT).show();
				// Application context because this activity finishes at once while the sync thread
				// keeps running.
				ContactSyncHelper.syncPhoneContacts(getApplicationContext());
			} else {
				Toast.makeText(this, "添加账户失败", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
}
