package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.math.BigDecimal;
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

/** The VIP services and the feedback screen, against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VipAndFeedbackTest {
    private static StandInServer server;
    private Accounts.Account account;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, 0);
        StandInServer.Business business = new StandInServer.Business("b1", "来电显示");
        business.title = "来电显示业务";
        business.explains.add("开通后来电显示对方号码");
        business.options.add(new StandInServer.Option("o1", "包月5元", new BigDecimal("5.00"), 30));
        business.options.add(new StandInServer.Option("o2", "包年50元", new BigDecimal("50.00"), 365));
        server.businesses.add(business);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        String phone = "1391000" + (System.nanoTime() % 10000 + 10000);
        account = server.accounts.register(phone);
        ServerConfig.setNickname(account.id);
        ServerConfig.setDeviceId(account.password);
        ServerConfig.setSessionId(phone);
        MaxApplication.getInstance().setLoginState(true);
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

    /** Waits for the next activity the app starts and creates it. */
    private static <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @Test
    public void aBusinessIsReservedFromTheVipList() throws Exception {
        account.recharged = true;
        account.leaveMoney = new BigDecimal("60.00");
        final MemberAccountApp vip = Robolectric.buildActivity(MemberAccountApp.class).setup().get();
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return vip.accountLayout.findViewWithTag("来电显示") != null;
            }
        }));
        ((View) vip.accountLayout.findViewWithTag("来电显示")).performClick();

        final OperationReserveActivity reserve = next(OperationReserveActivity.class);
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reserve.monthDescribeLayout.getChildCount() == 2;
            }
        }));
        assertEquals("来电显示业务", ((TextView) reserve.findViewById(R.id.tv_title)).getText().toString());
        // the second option is picked by hand, then confirmed
        ((LinearLayout) reserve.monthDescribeLayout.getChildAt(1)).findViewById(R.id.user_month_layout)
                .performClick();
        reserve.findViewById(R.id.confirm_btn).performClick();

        OperationReserveResultActivity result = next(OperationReserveResultActivity.class);
        assertEquals("确定", ((TextView) result.findViewById(R.id.contfirm_text)).getText().toString());
        assertEquals("包年50元", ((TextView) result.findViewById(R.id.use_info)).getText().toString());
        assertNotNull(account.subscriptions.get("b1"));
        assertEquals(new BigDecimal("10.00"), account.leaveMoney);
    }

    @Test
    public void withoutARechargeTheReserveScreenOffersTopUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationReserveActivity.class);
        intent.putExtra("BUSINID", "b1");
        final OperationReserveActivity reserve = Robolectric.buildActivity(OperationReserveActivity.class, intent)
                .setup().get();
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reserve.loadingDialog != null && reserve.loadingDialog.isShowing()
                        && reserve.checkBox.getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(0, reserve.monthDescribeLayout.getChildCount());
    }

    @Test
    public void feedbackIsSentWithItsReason() throws Exception {
        final HBFeedBackActivity feedback = Robolectric.buildActivity(HBFeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_right_txt).performClick();
        assertEquals(-1, feedback.selectedIndex); // nothing is sent without a reason

        ((LinearLayout) feedback.findViewById(R.id.second_row)).getChildAt(1).performClick();
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("回拨没有响铃");
        assertEquals("6/200", ((TextView) feedback.findViewById(R.id.countTv)).getText().toString());
        feedback.findViewById(R.id.btn_right_txt).performClick();
        assertTrue(waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        }));
    }
}
