/*
 * Handles a click on the dial panel's address book entry. Without a stored nickname and device id
 * it opens registration instead. Otherwise it hides the panel's shared call menu and opens the
 * address book with ISMULT set to true.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.AddressBookApp;
import com.talretor.hb.bakapp.ui.activity.UserRegisterApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

final class DialPanelAddressBookListener implements View.OnClickListener {
  final MaxVoipDialPanel panel;

  DialPanelAddressBookListener(MaxVoipDialPanel sf) {
    panel = sf;
  }

  @Override
  public final void onClick(View v) {
    // "".equals is false for null, so only empty values, not null ones, send the user to
    // registration.
    if ("".equals(ServerConfig.getNickname()) || "".equals(ServerConfig.getDeviceId())) {
      ActivityNavigator.startActivity(panel.context, UserRegisterApp.class, null);
      return;
    }

    MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
    Bundle bundle = new Bundle();
    bundle.putBoolean("ISMULT", true);
    ActivityNavigator.startActivity(panel.context, AddressBookApp.class, bundle);
  }
}
