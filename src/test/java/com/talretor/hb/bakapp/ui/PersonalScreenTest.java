package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.UserLoginApp;

import alvoVan.max.project.im.MaxApplication;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The personal tab after a login on the login screen, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreenTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBalanceOfTheLoggedInAccount() throws Exception {
        Accounts.Account account = server.accounts.register("13800138121");
        account.leaveMoney = new BigDecimal("12.50");
        account.presentMoney = new BigDecimal("3.00");
        account.vipLevel = 2;

        UserLoginApp login = Robolectric.buildActivity(UserLoginApp.class).setup().get();
        ((EditText) login.findViewById(R.id.user_alias_edit)).setText(account.id);
        ((EditText) login.findViewById(R.id.user_password_edit)).setText(account.password);
        login.findViewById(R.id.loginButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return MaxApplication.getInstance().isLoggedIn();
            }
        });

        final PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.vip_id).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(account.id, text(screen, R.id.acc_id));
        assertEquals("13800138121", text(screen, R.id.user_phone));
        assertEquals("12.50", text(screen, R.id.money));
        assertEquals("3.00", text(screen, R.id.persent));
        assertEquals("黄金VIP2", text(screen, R.id.vip_id));
        assertTrue(login.isFinishing());
    }

    private static String text(PersonalScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
