/*
 * Opens the free-friend screen in chat mode when both a nickname and a device id are stored;
 * otherwise it sends the user to registration.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

final class FreeFriendClickListener implements View.OnClickListener {
    FreeFriendClickListener(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final Bundle params = new Bundle();
        params.putBoolean("isChat", true);
        // Only an empty string counts as missing, because a null value is not equal to "".
        // Registration gets no bundle, so the chat flag is not passed.
        if (!"".equals(ServerConfig.getNickname()) && !"".equals(ServerConfig.getDeviceId())) {
            ActivityNavigator.navigate(owner.context, FreeFriendActivity.class, params);
        } else {
            ActivityNavigator.navigate(owner.context, UserRegisterApp.class, null);
        }
    }

    final HBComMessageApp owner;
}
