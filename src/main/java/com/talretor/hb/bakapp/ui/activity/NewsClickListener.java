/*
 * Opens a news category from the message screen's header. It hides the tapped view's unread badge,
 * clears that category's unread count and marks unread business messages read for the busi
 * category. It then refreshes the owner and opens the news screen with the category as its type.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;

import java.util.List;

final class NewsClickListener implements View.OnClickListener {

    NewsClickListener(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        v.findViewById(R.id.unread_num).setVisibility(View.GONE);
        MaxApplication.clearUnread((String) v.getTag());
        // Each view's tag must be its category string. For busi, every unread business message is
        // also marked read in the store, keyed by its priority value.
        if (v.getTag().equals("busi")) {
            final List<PushMessage> messages = SmsStore.getUnreadBusiMessages();
            for (int i = 0; i < messages.size(); i++) {
                final PushMessage busiPacket = messages.get(i);
                SmsStore.markRead(busiPacket.getPriority() + "");
            }
        }
        HBComMessageApp.refresh(owner);
        final Bundle bundle = new Bundle();
        bundle.putString("type", (String) v.getTag());
        ActivityNavigator.navigate(owner, HBNewsActivity.class, bundle);
    }

    final HBComMessageApp owner;
}
