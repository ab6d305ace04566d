package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.service.LoopCallService;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.ui.fill.HBHandFillApp;
import com.talretor.hb.bakapp.util.CrashHandler;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** About, the network check, the VIP levels page and the reports, against the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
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
        String phone = "1392000" + (System.nanoTime() % 10000 + 10000);
        account = server.accounts.register(phone);
        ServerConfig.setNickname(account.id);
        ServerConfig.setDeviceId(account.password);
        ServerConfig.setSessionId(phone);
        MaxApplication.getInstance().setLoginState(true);
        server.logs.clear();
    }

    /** Runs the main thread while the app's threads work, until condition holds (seconds at most). */
    private static boolean waitUntil(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Waits for the next activity the app starts. */
    private static Intent nextStarted(int seconds) throws Exception {
        final Intent[] started = new Intent[1];
        assertTrue(waitUntil(seconds, new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        return started[0];
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionTheInternalNumberAndTheTerms() throws Exception {
        HBAboutActivity about = Robolectric.buildActivity(HBAboutActivity.class).setup().get();
        assertTrue(text(about, R.id.versiocode).endsWith(" 1.0"));

        // a quick double tap on the logo shows the internal number
        about.findViewById(R.id.aboutlogo).performClick();
        about.findViewById(R.id.aboutlogo).performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.agent_txt).getVisibility());
        // the agent key (AGENT_KEY less its "n"), then CN_KEY
        assertEquals("内部编号：1000_1000", text(about, R.id.agent_txt));

        about.findViewById(R.id.use_info).performClick();
        Intent terms = nextStarted(5);
        assertEquals(HBInnerWebView.class.getName(), terms.getComponent().getClassName());
        assertEquals("使用条约和隐私政策", terms.getStringExtra("title"));
    }

    @Test
    public void theNetworkCheckReachesItsResultScreen() throws Exception {
        // the phone is on Wi-Fi, its DHCP lease names a DNS server
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0100a8c0; // 192.168.0.1
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        AnalysisNetworkActivity check = Robolectric.buildActivity(AnalysisNetworkActivity.class).setup().get();
        check.findViewById(R.id.jiexi).performClick();
        Intent started = nextStarted(40);
        assertEquals(AnalysisNetworkResultActivity.class.getName(), started.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(AnalysisNetworkResultActivity.class, started).setup().get();

        assertEquals("127.*.*.1:8088", text(result, R.id._serveraddress));
        assertEquals("192.168.0.1", text(result, R.id._dnsaddress));
        assertTrue(text(result, R.id._serverdomain).startsWith("api.")); // the masked host name
        // the two server checks reach the stand-in; the outside page does not resolve here
        assertEquals("连接成功", text(result, R.id._connserver));
        assertEquals("连接成功", text(result, R.id._conncallserver));
        assertEquals("连接失败", text(result, R.id._openwangye));
        assertEquals("一项未完成！", text(result, R.id.result_txt));
    }

    @Test
    public void theVipLevelsPageStepsThroughTheLevels() throws Exception {
        ServerConfig.setAvatarUrl("2"); // as the login leaves a VIP 2 user
        HBUseApp vip = Robolectric.buildActivity(HBUseApp.class).setup().get();
        String[] titles = vip.getResources().getStringArray(R.array.vipdesc_title);
        assertEquals(titles[2], text(vip, R.id.content_title));

        vip.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[3], text(vip, R.id.content_title));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.pre).getVisibility());
        vip.findViewById(R.id.pre).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[2], text(vip, R.id.content_title));

        vip.findViewById(R.id.btn_charge).performClick();
        assertEquals(HBFillListApp.class.getName(), nextStarted(5).getComponent().getClassName());
    }

    @Test
    public void theTicketHotlineIsRedialedUntilStopped() throws Exception {
        SpringTransportApp ticket = Robolectric.buildActivity(SpringTransportApp.class).setup().get();
        ticket.findViewById(R.id.phone_number).performClick();
        ListView cities = ((LoadingDialog) ShadowDialog.getLatestDialog()).getListView();
        cities.performItemClick(cities.getChildAt(0), 0, 0); // Beijing's hotline
        ticket.findViewById(R.id.start_call).performClick();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoopCallService.class.getName(), start.getComponent().getClassName());
        LoopCallService service = Robolectric.buildService(LoopCallService.class, start).create()
                .startCommand(0, 1).get();
        assertEquals("tel:01095105105", nextStarted(5).getDataString());

        // the call ends: the service dials again
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS); // the redial pause
        assertEquals("tel:01095105105", nextStarted(5).getDataString());

        ticket.findViewById(R.id.end_recall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedRechargeIsReportedWithTheFeedback() throws Exception {
        // a refused prepaid card: the app keeps that day's log of the payment request
        Intent card = new Intent(RuntimeEnvironment.getApplication(), HBHandFillApp.class);
        card.putExtra("CHARGE_TYPE", "1");
        card.putExtra("TITLE", "移动充值卡");
        card.putExtra("CHARGE_SELF", true);
        card.putExtra("MONEY", "");
        HBHandFillApp fill = Robolectric.buildActivity(HBHandFillApp.class, card).setup().get();
        ((EditText) fill.findViewById(R.id.fill_money)).setText("50");
        ((EditText) fill.findViewById(R.id.fill_cardnum)).setText("12345678901234567");
        ((EditText) fill.findViewById(R.id.fill_password)).setText("123456789012345678");
        fill.findViewById(R.id.sure).performClick();
        final File log = new File(Environment.getExternalStorageDirectory(),
                "handbb/" + account.id + "_0_" + LogUtil.currentDate() + ".log");
        assertTrue(waitUntil(10, new Callable<Boolean>() {
            public Boolean call() {
                return log.exists();
            }
        }));

        final HBFeedBackActivity feedback = Robolectric.buildActivity(HBFeedBackActivity.class).setup().get();
        ((LinearLayout) feedback.findViewById(R.id.first_row)).getChildAt(0).performClick();
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("卡没充上");
        feedback.findViewById(R.id.btn_right_txt).performClick();
        assertTrue(waitUntil(10, new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        }));
        assertTrue(waitUntil(10, new Callable<Boolean>() {
            public Boolean call() {
                return server.logs.size() > 0;
            }
        }));
        assertTrue(server.reports.contains(account.id + " feedback 充值有异常:卡没充上"));
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(server.logs.get(0).startsWith("0 "));
        assertTrue(server.logs.get(0).contains("cd=0702"));
    }

    @Test
    public void aCrashLogIsPostedToTheReportInterface() throws Exception {
        // the handler ends the process once the log is out: the test keeps it alive
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in a test"));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(waitUntil(10, new Callable<Boolean>() {
            public Boolean call() {
                return server.logs.size() > 0;
            }
        }));
        assertTrue(server.logs.get(0).startsWith("-1 "));
        assertTrue(server.logs.get(0).contains("boom in a test"));
    }
}
