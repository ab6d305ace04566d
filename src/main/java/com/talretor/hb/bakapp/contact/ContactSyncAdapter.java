package com.talretor.hb.bakapp.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public final class ContactSyncAdapter extends AbstractThreadedSyncAdapter {
    private final Context context;
    private final AccountManager accountManager;

    public ContactSyncAdapter(final Context context) {
        super(context, true);
        this.context = context;
        accountManager = AccountManager.get(context);
    }

    @Override
    public final void onPerformSync(final Account account, final Bundle bundle, final String authority,
            final ContentProviderClient contentProviderClient, final SyncResult syncResult) {

    }
}
