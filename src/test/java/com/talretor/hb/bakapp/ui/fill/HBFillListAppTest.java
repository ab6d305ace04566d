package com.talretor.hb.bakapp.ui.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The recharge entry as the coupon popup and the personal tab open it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HBFillListAppTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Intent awaitStarted(Activity from) throws Exception {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(from).getNextStartedActivity();
			Thread.sleep(25);
		}
		return next;
	}

	@Test
	public void withoutCouponsTheRechargeMethodsAreListed() throws Exception {
		Accounts.Account account = server.accounts.register("13800138600");
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), HBFillListApp.class).putExtra("CHARGE_SELF", true);
		HBFillListApp entry = Robolectric.buildActivity(HBFillListApp.class, open).setup().get();
		Intent next = awaitStarted(entry);
		assertEquals(HBFillListApp2.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		HBFillListApp2 methods = Robolectric.buildActivity(HBFillListApp2.class, next).setup().get();
		assertEquals("充值优惠", ((TextView) methods.findViewById(R.id.tv_title)).getText().toString());
		LinearLayout list = (LinearLayout) methods.findViewById(R.id.setlayout_2);
		String[] names = { "移动充值卡", "联通充值卡", "支付宝充值", "官方淘宝直充", "银行卡充值", "更多充值卡" };
		assertEquals(names.length, list.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.set_txt)).getText().toString());
		}

		list.getChildAt(0).findViewById(R.id.setBtn_layout).performClick();
		Intent card = shadowOf(methods).getNextStartedActivity();
		assertEquals(HBHandFillApp.class.getName(), card.getComponent().getClassName());
		assertEquals("1", card.getStringExtra("CHARGE_TYPE"));
		assertTrue(card.getBooleanExtra("CHARGE_SELF", false));
	}
}
