/*
 * Carries out the delete chosen from a header entry's long-press menu. It removes stored msg rows
 * of that type, takes the view out of the header, clears its unread count, shows a toast and
 * refreshes the owner.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;

final class ViewDeleteClickListener implements DialogInterface.OnClickListener {
    ViewDeleteClickListener(final ViewLongClickListener parent, final View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            // Item 0 is the menu's only entry, so any other value does nothing.
            case 0:
                // The view's tag serves both as the type in the delete filter and as the unread
                // key, so it must be a String or the cast fails.
                SmsStore.deleteSms(new String[] {
                        "type", "msg_type"
                }, new String[] {
                        "" + (String) view.getTag(), "msg"
                });
                parent.owner.headerLayout.removeView(view);
                MaxApplication.clearUnread((String) view.getTag());
                new MessageToast(parent.owner, "删除成功");
                HBComMessageApp.refresh(parent.owner);
                break;
        }
    }

    final ViewLongClickListener parent;
    final View view;
}
