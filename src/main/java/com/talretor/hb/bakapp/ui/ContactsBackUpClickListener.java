/*
 * Opens the contacts backup screen. Unregistered users, with an empty nickname or device id, go to
 * registration instead.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.ContactsBackUpApp;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 联系人备份入口点击
 */
final class ContactsBackUpClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    ContactsBackUpClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        if ("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())) {
            // The call menu is left as it is on this path, unlike the backup path below.
            this.panel.startActivity(new Intent(this.panel.context, UserRegisterApp.class));
            return;
        }
        // Hides the shared call menu before leaving, so it is closed when the user comes back.
        MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
        this.panel.startActivity(new Intent(this.panel.context, ContactsBackUpApp.class));
    }
}
