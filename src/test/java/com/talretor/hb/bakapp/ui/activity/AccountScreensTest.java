package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.contact.AccountActivity;
import com.talretor.hb.bakapp.contact.AccountService;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.LoginTask;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Forgot and change password, and the phone's sync account, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String message() {
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ld_message);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void aForgottenPasswordIsSentAndLogsIn() throws Exception {
        final Accounts.Account account = server.accounts.register("13800138151");
        final UserLoginApp login = Robolectric.buildActivity(UserLoginApp.class).setup().get();
        ((EditText) login.findViewById(R.id.user_alias_edit)).setText("13800138151");
        login.findViewById(R.id.fotget_password).performClick();
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return message().contains("13800138151");
            }
        }, 10000));

        ShadowDialog.getLatestDialog().findViewById(R.id.ld_confirm).performClick();
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() && MaxApplication.getInstance().isLoggedIn();
            }
        }, 20000));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(account.id, prefs.getString("acc", ""));
        assertEquals(account.password, prefs.getString("pwd", ""));
    }

    @Test
    public void aPhonePassedToTheLoginScreenStaysInItsField() {
        ServerConfig.setSessionId("13800138153"); // the stored account's phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginApp.class)
                .putExtra("PHONE", "13900139153");
        UserLoginApp login = Robolectric.buildActivity(UserLoginApp.class, intent).setup().get();
        assertEquals("13900139153", ((EditText) login.findViewById(R.id.user_alias_edit)).getText().toString());
    }

    @Test
    public void theNewPasswordIsStoredAndLogsIn() throws Exception {
        Accounts.Account account = server.accounts.register("13800138152");
        ServerConfig.setNickname(account.id);
        ServerConfig.setDeviceId(account.password);
        ServerConfig.setSessionId("13800138152");
        final HBAccUpdatePwdApp screen = Robolectric.buildActivity(HBAccUpdatePwdApp.class).setup().get();
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("4321");
        ((EditText) screen.findViewById(R.id.renew_pwd)).setText("4312");
        screen.findViewById(R.id.btn_right_txt).performClick();
        assertNull(screen.progressDialog); // the two entries differ: nothing is sent

        ((EditText) screen.findViewById(R.id.renew_pwd)).setText("4321");
        screen.findViewById(R.id.btn_right_txt).performClick();
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }, 10000));
        assertEquals("4321", account.password);
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(screen).getString("pwd", ""));
        LoginTask login = new LoginTask(null, account.id, 2, "4321");
        login.run();
        assertTrue(login.isSuccess());
    }

    @Test
    public void addingTheSyncAccountInTheSettingsMakesItOnce() throws Exception {
        // the phone's settings: the authenticator service, bound as the system binds it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent("android.accounts.AccountAuthenticator")));
        final Bundle[] answer = new Bundle[1];
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) {
                answer[0] = value;
            }

            public void onRequestContinued() {
            }

            public void onError(int errorCode, String errorMessage) {
            }
        }, "com.handbb.app", null, null, new Bundle());
        Intent screen = answer[0].getParcelable("intent");

        Robolectric.buildActivity(AccountActivity.class, screen).setup();
        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.handbb.app");
        assertEquals(1, accounts.length);
        assertEquals("handbb", accounts[0].name);
        assertEquals("成功添加账户", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(AccountActivity.class, screen).setup();
        assertEquals("当前账户已添加", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.handbb.app").length);
    }
}
