/*
 * Carries out the delete chosen from a conversation's long-press menu. It removes that address's
 * SMS rows from the store, clears its unread count and notification, then drops the entry from the
 * list and redraws it.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;

final class DeleteMessageClickListener implements DialogInterface.OnClickListener {
    DeleteMessageClickListener(
            final MessageItemLongClickListener parent, final int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            // Item 0 is the menu's only entry, so any other value does nothing.
            case 0:
                SmsStore.deleteSms(new String[] {
                        "address", "msg_type"
                }, new String[] {
                        "" + parent.owner.messages.get(position).getSubtitle(), "sms"
                });
                final ConversationInfo conv = parent.owner.messages.get(position);
                MaxApplication.clearUnread(conv.getSubtitle());
                // A conversation's notification id is the hash code of its address, so cancelling
                // that hash removes its notification.
                parent.owner.notificationManager.cancel(conv.getSubtitle().hashCode());
                // The entry must be removed after every read of it above, because removal shifts
                // later entries down one place.
                parent.owner.messages.remove(position);
                parent.owner.adapter.notifyDataSetChanged();
                new MessageToast(parent.owner, "删除成功");
                break;
        }
    }

    final MessageItemLongClickListener parent;
    final int position;
}
