/*
 * Reacts to the login-success broadcast by bringing the main screen up to date. It syncs contacts
 * and checks for an update. If the call tab exists, it hides that tab's free-call tip, and if the
 * app tab was never created, it resets the bottom bar. It then starts the registration-time
 * request on a background thread. Both background requests report to the screen's mainHandler.
 */
package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.bakapp.ui.view.MaxMainBottom;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.NotifyListRequest;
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
            // LocalActivityManager.getActivity returns null for a tab not yet created, so this
            // check guards the cast on the next line.
            if (screen.getCurrentActivity() != null && screen.getLocalActivityManager().getActivity("call") != null) {
                ((MaxVoipDialPanel) screen.getLocalActivityManager().getActivity("call")).hideFreeCallTip();
            }

            if (screen.getLocalActivityManager().getActivity("app") == null) {
                MaxMainBottom.reset();
            }

            new Thread(new RegTimeTask(screen.mainHandler)).start();
            // The start's first resume came before this login: the notices are pulled now.
            if (screen.needsPushRequest) {
                screen.needsPushRequest = false;
                new Thread(new NotifyListRequest(screen.mainHandler, MaxApplication.getNotifyListParam())).start();
            }
        }
    }
}
