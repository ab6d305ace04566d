package com.talretor.hb.bakapp.ui.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;
import com.talretor.hb.bakapp.ui.activity.HBShowTipsApp;

import alvoVan.max.db.entity.ServerConfig;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.StandInServer;

/**
 * Bank transfer (HBTransAccApp, which no screen of the app starts: opened by its intent with MONEY): the
 * accounts to transfer to, a how-to page, and the notice of a transfer made.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Intent awaitStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		}, 10000);
		assertNotNull(next[0]);
		return next[0];
	}

	private static void choose(Activity screen, int list, int row) {
		((LinearLayout) screen.findViewById(list)).getChildAt(row).findViewById(R.id.setBtn_layout).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void accountsHowToAndTheNoticeOfATransfer() throws Exception {
		Accounts.Account account = server.accounts.register("13800138900");
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		server.contents.put("17261", "工商银行:某某通信公司:6222020200001234.\n建设银行:某某通信公司:6227000000005678.");
		server.contents.put("17258", "登录网上银行\n转账到上面的账户");

		Intent open = new Intent(RuntimeEnvironment.getApplication(), HBTransAccApp.class).putExtra("MONEY", "100");
		HBTransAccApp transfer = Robolectric.buildActivity(HBTransAccApp.class, open).setup().get();

		// 转账账户信息: the accounts, one row each
		choose(transfer, R.id.setlayout_1, 0);
		Intent info = awaitStarted(transfer);
		HBTransAcckInfoApp accounts = Robolectric.buildActivity(HBTransAcckInfoApp.class, info).setup().get();
		ListView list = (ListView) accounts.findViewById(R.id.transacc_info_listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("建设银行", text(row, R.id.bank_name));
		assertEquals("某某通信公司", text(row, R.id.acc_name));
		assertEquals("6227000000005678", text(row, R.id.bank_acc));

		// 网上银行转账: the how-to page, a blank line between its lines
		choose(transfer, R.id.setlayout_2, 2);
		Intent tips = awaitStarted(transfer);
		assertEquals(HBShowTipsApp.class.getName(), tips.getComponent().getClassName());
		HBShowTipsApp page = Robolectric.buildActivity(HBShowTipsApp.class, tips).setup().get();
		assertEquals("网上银行转账", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("登录网上银行\n\n转账到上面的账户", text(page.getWindow().getDecorView(), R.id.description_content));

		// 发送转账通知: the amount comes along, the account is the user's own
		choose(transfer, R.id.setlayout_1, 1);
		HBSendTransMessageApp notice = Robolectric.buildActivity(HBSendTransMessageApp.class,
				shadowOf(transfer).getNextStartedActivity()).setup().get();
		assertEquals("100", ((EditText) notice.findViewById(R.id.money)).getText().toString());
		notice.findViewById(R.id.tradebank).performClick();
		notice.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.ld_confirm).isShown();
			}
		}, 10000));
		assertEquals("转账通知已提交，工商银行转账100元到账后将充入账号" + account.id,
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ld_message));
		assertTrue(server.reports.contains(account.id + " transfer 工商银行," + account.id + ",100"));
		// a notice credits nothing
		assertEquals(BigDecimal.ZERO.setScale(2), account.leaveMoney);
	}
}
