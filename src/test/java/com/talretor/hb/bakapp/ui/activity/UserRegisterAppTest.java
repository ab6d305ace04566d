package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Registration by phone and login, through the app's own screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterAppTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (results come from worker threads). */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeringStoresTheAccountAndLogsIn() throws Exception {
        final UserRegisterApp app = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
        ((EditText) app.findViewById(R.id.regedit_phone_edit)).setText("13800138111");
        app.findViewById(R.id.manually_register).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return MaxApplication.getInstance().isLoggedIn();
            }
        });

        String account = server.accounts.byPhone("13800138111").id;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(account, prefs.getString("acc", ""));
        assertEquals(server.accounts.byId(account).password, prefs.getString("pwd", ""));
        assertEquals("13800138111", ServerConfig.getPhoneNumber());
        assertTrue(MaxApplication.getInstance().isLoggedIn());
        assertTrue(app.isFinishing());
    }

    @Test
    public void anAlreadyRegisteredPhoneGoesToTheLoginScreen() throws Exception {
        server.accounts.register("13800138112");
        final UserRegisterApp app = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
        ((EditText) app.findViewById(R.id.regedit_phone_edit)).setText("13800138112");
        app.findViewById(R.id.manually_register).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return app.isFinishing();
            }
        });

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginApp.class.getName(), next.getComponent().getClassName());
        assertFalse(MaxApplication.getInstance().isLoggedIn());
    }

    @Test
    public void aMalformedPhoneIsRefusedWithoutARequest() {
        UserRegisterApp app = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
        ((EditText) app.findViewById(R.id.regedit_phone_edit)).setText("12345");
        app.findViewById(R.id.manually_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.isFinishing());
        assertEquals(null, server.accounts.byPhone("12345"));
    }
}
