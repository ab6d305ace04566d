/*
 * Runnable that replaces the rows of the friend table with the given list.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;

import alvoVan.max.database.ContactDao;

import java.util.List;

public final class FriendSaveTask implements Runnable {

    private Context context;
    private List<ContactInfo> friends;

    public FriendSaveTask(Context context, List<ContactInfo> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public final void run() {
        // A null or empty list leaves the existing rows untouched rather than clearing them.
        if (friends != null) {
            if (friends.size() > 0) {
                ContactDao dao = new ContactDao(context);
                // Cleared before inserting, so the table ends up holding exactly this list.
                dao.clearTable("friend_tables");

                dao.insertFriends(friends);
            }
        }
    }
}
