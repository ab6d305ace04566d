package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The balance screen of the logged-in account, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HBQueryBalanceTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void showsTheBalanceOfTheLoggedInAccount() throws Exception {
		Accounts.Account account = server.accounts.register("13800138500");
		account.leaveMoney = new BigDecimal("12.50");
		account.presentMoney = new BigDecimal("3.00");
		account.vipLevel = 9;
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);

		HBQueryBalance screen = Robolectric.buildActivity(HBQueryBalance.class).setup().get();
		for (int i = 0; i < 400 && "获取中".equals(text(screen, R.id.money)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertEquals(account.id, text(screen, R.id.account));
		assertEquals("12.50元", text(screen, R.id.money));
		assertEquals("3.00元", text(screen, R.id.persent));
		// levels above 6 show the top level's name
		assertEquals("至尊VIP", text(screen, R.id.level));
		// the first line of the server's text is its heading and is not shown
		assertEquals("余额12.50元，赠送3.00元", text(screen, R.id.favour_info));
	}

	private static String text(HBQueryBalance screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
