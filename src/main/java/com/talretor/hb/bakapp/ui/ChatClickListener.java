/*
 * Opens the chat screen for a single fixed chat id. It sends the user to registration instead
 * while the stored nickname or device id is empty.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.ChatActivity;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 聊天入口点击
 */
final class ChatClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    ChatClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only an empty string sends the user to registration; a null from either getter does not
        // equal "" and goes on to the chat.
        if ("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())) {
            ActivityNavigator.navigate(this.panel.context, UserRegisterApp.class, null);
            return;
        }
        Bundle bundle = new Bundle();
        // Every tap opens the same conversation, keyed by the fixed id under "ChatId".
        bundle.putString("ChatId", "00000000");
        ActivityNavigator.navigate(this.panel.context, ChatActivity.class, bundle);
    }
}
