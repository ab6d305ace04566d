/*
 * Opens a tapped conversation. An entry whose isMuted flag is set shows its stored push packet in
 * the push dialog; any other entry opens a chat, with the conversation's address and name passed
 * as extras.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.bakapp.ui.view.MaxPushDialog;

import alvoVan.max.db.entity.ConversationInfo;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    MessageItemClickListener(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> arg0, final View arg1, final int position,
            final long arg3) {
        // List positions include header rows, so the header count is subtracted to index messages.
        // For example, with one header, position 3 maps to message 2.
        final int index = position - owner.listView.getHeaderViewsCount();
        // An empty list returns early, so header taps do nothing. With data, a header tap gives a
        // negative index and also returns early.
        if (owner.messages == null || owner.messages.size() == 0 || index < 0) {
            return;
        } else {
            final ConversationInfo conv = owner.messages.get(index);
            if (conv.isMuted()) {
                final Intent intent = new Intent();
                // The push dialog receives the entry's getConnection value under the PushPacket
                // key.
                intent.putExtra("PushPacket", owner.messages.get(index).getConnection());
                intent.setClass(owner, MaxPushDialog.class);
                owner.startActivity(intent);
            } else {
                final Intent intent = new Intent();
                intent.setClass(owner, ChatActivity.class);
                // ChatId carries the address from getSubtitle, and name carries the getLastMessage
                // value.
                intent.putExtra("ChatId", conv.getSubtitle());
                intent.putExtra("name", conv.getLastMessage());
                owner.startActivity(intent);
            }
        }
    }

    final HBComMessageApp owner;
}
