/*
 * On an IM or push broadcast, reloads the message list, refreshes the owner's screen and tells the
 * adapter to redraw. Any other action is ignored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageBroadcastReceiver extends BroadcastReceiver {

    MessageBroadcastReceiver(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("IM_ACTION".equals(intent.getAction())
                || "PUSH_ACTION".equals(intent.getAction())) {
            owner.reloadMessages();
            HBComMessageApp.refresh(owner);
            // The redraw is skipped while the owner has no adapter set.
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
        }
    }

    final HBComMessageApp owner;
}
