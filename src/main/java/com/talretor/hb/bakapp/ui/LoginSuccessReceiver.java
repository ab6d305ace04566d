package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.bakapp.ui.view.MaxMainBottom;

import alvoVan.max.request2.RegTimeTask;

final class LoginSuccessReceiver extends BroadcastReceiver {
    final HBMainScreen screen;

    LoginSuccessReceiver(HBMainScreen screen) {
        this.screen = screen;
    }

    public void onReceive(Context context, Intent intent) {
        if ("login_success_action".equals(intent.getAction())) {

            HBMainScreen.syncContactsIfLoggedIn(screen);
            screen.checkUpdate();
            if (screen.getCurrentActivity() != null && screen.getLocalActivityManager().getActivity("call") != null) {
                ((MaxVoipDialPanel) screen.getLocalActivityManager().getActivity("call")).hideFreeCallTip();
            }

            if (screen.getLocalActivityManager().getActivity("app") == null) {
                MaxMainBottom.reset();
            }

            new Thread(new RegTimeTask(screen.mainHandler)).start();
        }
    }
}
