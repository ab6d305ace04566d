/*
 * Opens the free friends screen, or registration while the stored nickname or device id is empty.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.ui.activity.FreeFriendActivity;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 免费好友入口点击
 */
final class FreeFriendClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    FreeFriendClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        // A null from either getter does not equal "", so only empty values send the user to
        // registration.
        if ("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())) {
            ActivityNavigator.navigate(this.panel.context, UserRegisterApp.class, null);
        } else {
            ActivityNavigator.navigate(this.panel.context, FreeFriendActivity.class, null);
        }
    }
}
