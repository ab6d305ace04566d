package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import standin.server.Accounts;
import standin.server.StandInServer;

/** One-key register by SMS, from the app's start to the stored account, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theTextedKeyBringsTheAccountTheServerMadeForThePhone() throws Exception {
        AppHost host = new AppHost();
        host.start(AppHost.launcherIntent(), 2500);
        // a new install's start opens the registration screen, then the 360 offer on top of it
        final UserRegisterApp app = (UserRegisterApp) host.activities.get(host.activities.size() - 2);
        assertEquals(View.VISIBLE, app.findViewById(R.id.onekey_register).getVisibility());
        final SharedPreferences config = app.getSharedPreferences("shared_file", 0);
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.registerNumber.equals(config.getString("sendphone", ""));
            }
        }, 10000));

        app.findViewById(R.id.onekey_register).performClick();
        AppHost.idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(server.registerNumber, sms.getDestinationAddress());
        // the first poll comes before the text reached the server: "not yet", and the app tries again
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return app.registrationState == 1;
            }
        }, 20000));

        server.deliverSms("13800138131", sms.getDestinationAddress(), sms.getText());
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return app.isFinishing() && MaxApplication.getInstance().isLoggedIn();
            }
        }, 30000));
        Accounts.Account account = server.accounts.byPhone("13800138131");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(account.id, prefs.getString("acc", ""));
        assertEquals(account.password, prefs.getString("pwd", ""));
    }
}
