/*
 * Receives a broadcast for the query screen and only writes a log entry saying that the recipient
 * received the message.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.bakapp.util.LogUtil;

final class CxllReceiver extends BroadcastReceiver {

    CxllReceiver(final HBCxllActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        LogUtil.info("HBCxllActivity", "收信人已经成功接收");
    }

    final HBCxllActivity owner;
}
