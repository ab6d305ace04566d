package com.talretor.hb.bakapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.ui.activity.HBHelpActivity;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipService;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The manifest's receivers: SpecialIntentBroadcast's actions and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        String phone = "1393000" + (System.nanoTime() % 10000 + 10000);
        Accounts.Account account = server.accounts.register(phone);
        ServerConfig.setNickname(account.id);
        ServerConfig.setDeviceId(account.password);
        ServerConfig.setSessionId(phone);
        MaxApplication.getInstance().setLoginState(true);
        server.menus.clear();
    }

    /** A menu list entry (MenuListRequest's kind); a plugin valid for a day. */
    private static void addMenu(String tag, String kind, String id, String name) {
        StandInServer.Item item = new StandInServer.Item(tag, kind);
        item.attrs.put("id", id);
        item.attrs.put("name", name);
        if ("plugin".equals(tag)) {
            item.attrs.put("main_name", "Main");
            item.attrs.put("package_name", "com.example.plugin");
            item.attrs.put("version", "1.0.0.0");
            item.attrs.put("app_type", "1");
            item.attrs.put("expire_date", String.valueOf(System.currentTimeMillis() + 86400000L));
        }
        server.menus.add(item);
    }

    /** Runs the main thread until the app starts an activity (10 s at most). */
    private static Intent nextStarted() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(started != null);
        return started;
    }

    @Test
    public void raffleOpensTheDailyDrawAmongPlainMenuItems() throws Exception {
        addMenu("menu", "1", "m1", "天天好工作");
        addMenu("plugin", "1", "draw", "每日抽奖");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("internal.intent.action.RAFFLE"));

        Intent draw = nextStarted();
        assertEquals(PluginsBlankActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("每日抽奖", draw.getStringExtra("title"));
        assertEquals("draw", draw.getStringExtra("id"));
    }

    @Test
    public void helpCenterOpensTheHelpPlugin() throws Exception {
        addMenu("plugin", "3", "faq", "帮助");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("internal.intent.action.HELP_CENTER"));

        Intent help = nextStarted();
        assertEquals(HBHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("faq", help.getStringExtra("id"));
        // the help screen hands a plugin id on to the plugin host
        Robolectric.buildActivity(HBHelpActivity.class, help).setup();
        Intent plugin = nextStarted();
        assertEquals(PluginsBlankActivity.class.getName(), plugin.getComponent().getClassName());
        assertEquals("faq", plugin.getStringExtra("id"));
    }

    @Test
    public void bootStartsTheVoipService() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoipService.class.getName(), service.getComponent().getClassName());
    }
}
