/*
 * Handles the dial panel's transport click in the same way. An empty nickname or device id routes
 * to registration and stops. Otherwise the static call menu is hidden and the transport screen is
 * started through the panel itself, with no extras.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.SpringTransportApp;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

final class DialPanelTransportListener implements View.OnClickListener {
  final MaxVoipDialPanel panel;

  DialPanelTransportListener(MaxVoipDialPanel sf) {
    panel = sf;
  }

  @Override
  public final void onClick(View v) {
    if ("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())) {
      ActivityNavigator.startActivity(panel.context, UserRegisterApp.class, null);
      return;
    }

    MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
    panel.startActivity(new Intent(panel.context, SpringTransportApp.class));
  }
}
