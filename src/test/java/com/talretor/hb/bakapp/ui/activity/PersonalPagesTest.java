package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The screens the personal tab opens, against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {
    private static StandInServer server;
    private Accounts.Account account;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A registered account, logged in as the login screen leaves it. */
    @Before
    public void logIn() {
        String phone = "1390000" + (System.nanoTime() % 10000 + 10000);
        account = server.accounts.register(phone);
        ServerConfig.setNickname(account.id);
        ServerConfig.setDeviceId(account.password);
        ServerConfig.setSessionId(phone);
    }

    /** Runs the main thread while the request threads work, until condition holds (10 s at most). */
    private static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    @Test
    public void theQqNumberIsSavedOnTheServer() throws Exception {
        final HBEditQQActivity screen = Robolectric.buildActivity(HBEditQQActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_name_id)).setText("1234");
        screen.findViewById(R.id.btn_right_txt).performClick();
        assertEquals("", account.qq); // fewer than five digits is not sent

        ((EditText) screen.findViewById(R.id.edit_name_id)).setText("123456");
        screen.findViewById(R.id.btn_right_txt).performClick();
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
        assertEquals("123456", account.qq);
    }

    @Test
    public void aChosenBackgroundIsKeptWhenTheScreenCloses() {
        ActivityController<HBUpdateBg> controller = Robolectric.buildActivity(HBUpdateBg.class).setup();
        HBUpdateBg screen = controller.get();
        GridView grid = (GridView) screen.findViewById(R.id.gridViewId);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // the default background starts chosen; the third picture is tapped
        grid.getChildAt(2).findViewById(R.id.img).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();

        assertEquals(String.valueOf(R.drawable.personal_02),
                HBCommonApp.getPreference(screen, account.id, "0"));
        assertTrue(MaxApplication.getInstance().hasCustomBackground());
    }

    @Test
    public void aCarrierQuerySendsTheServersCommandBySms() throws Exception {
        server.carrierCommands.put("1:1", "CXYE");
        HBCxllActivity screen = Robolectric.buildActivity(HBCxllActivity.class).setup().get();
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        screen.findViewById(R.id.sendBalance).performClick();
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sms.getLastSentTextMessageParams() != null;
            }
        }));
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXYE", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void theCheckResultCountsWhatFailed() {
        Intent intent = new Intent(MaxApplication.getInstance(), AnalysisNetworkResultActivity.class);
        intent.putExtra("_ipaddress", "192.168.1.2");
        intent.putExtra("_simtype", "中国移动");
        intent.putExtra("_nettype", "WIFI-->WIFI");
        intent.putExtra("_netstate", "CONNECTED");
        intent.putExtra("_serveraddress", "127.*.*.1:8088");
        intent.putExtra("_dnsaddress", "0.0.0.0");
        intent.putExtra("_serverdomain", "loca*host");
        intent.putExtra("_connserver", "连接成功");
        intent.putExtra("_openwangye", "连接失败");
        intent.putExtra("_conncallserver", "连接失败");
        AnalysisNetworkResultActivity screen = Robolectric.buildActivity(
                AnalysisNetworkResultActivity.class, intent).setup().get();
        assertEquals("两项未完成！", ((TextView) screen.findViewById(R.id.result_txt)).getText().toString());
        assertEquals("连接成功", ((TextView) screen.findViewById(R.id._netstate)).getText().toString());
    }
}
