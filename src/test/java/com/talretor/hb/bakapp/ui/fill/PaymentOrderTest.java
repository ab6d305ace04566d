package com.talretor.hb.bakapp.ui.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.db.entity.ServerConfig;

import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Alipay and UnionPay from the method list: the stand-in makes the order, the payment stand-ins never pay it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderTest {
	private static StandInServer server;
	private static long phone = 13800138800L;
	private Accounts.Account account;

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
		account = server.accounts.register(String.valueOf(phone++));
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
	}

	/** Clicks the method's row on the list the recharge entry opens without coupons; answers the screen it starts. */
	private static Intent chooseMethod(int row) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HBFillListApp2.class).putExtra("CHARGE_SELF", true);
		HBFillListApp2 methods = Robolectric.buildActivity(HBFillListApp2.class, open).setup().get();
		LinearLayout list = (LinearLayout) methods.findViewById(R.id.setlayout_2);
		list.getChildAt(row).findViewById(R.id.setBtn_layout).performClick();
		return shadowOf(methods).getNextStartedActivity();
	}

	private static AlertDialog awaitAlert() throws Exception {
		AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		}, 10000);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void alipayOrderIsMadeAndThePluginsUnpaidAnswerIsShown() throws Exception {
		HBAlipayApp alipay = Robolectric.buildActivity(HBAlipayApp.class, chooseMethod(2)).setup().get();
		((EditText) alipay.findViewById(R.id.fill_money)).setText("50");
		alipay.findViewById(R.id.btn_right_txt).performClick();

		AlertDialog answer = awaitAlert();
		assertEquals("用户中途取消支付操作", shadowOf(answer).getMessage().toString());
		assertEquals(Collections.singletonList("alipay 50"), new java.util.ArrayList<String>(account.unpaidOrders.values()));
		assertEquals(BigDecimal.ZERO.setScale(2), account.leaveMoney);
	}

	@Test
	public void unionpayOrderGoesToThePayScreenWhoseCancelIsShown() throws Exception {
		HBUnionpayApp unionpay = Robolectric.buildActivity(HBUnionpayApp.class, chooseMethod(4)).setup().get();
		((EditText) unionpay.findViewById(R.id.fill_money)).setText("30");
		unionpay.findViewById(R.id.btn_right_txt).performClick();

		final ShadowActivity shadow = shadowOf(unionpay);
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		}, 10000));
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
		String tradeNo = pay.intent.getStringExtra("tn");
		assertEquals("unionpay 30", account.unpaidOrders.get(tradeNo));

		// the pay screen answers as it closes; the app shows what it said
		Activity screen = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
		shadow.receiveResult(pay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		AlertDialog answer = awaitAlert();
		assertEquals("用户取消了支付", shadowOf(answer).getMessage().toString());
		assertEquals("unionpay 30", account.unpaidOrders.get(tradeNo));
		assertEquals(BigDecimal.ZERO.setScale(2), account.leaveMoney);
	}
}
