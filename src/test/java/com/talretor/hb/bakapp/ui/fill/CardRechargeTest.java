package com.talretor.hb.bakapp.ui.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.Before;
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

/** Prepaid card top-up on the card screen (HBHandFillApp), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest {
	private static final String CARD = "12345678901234567";
	private static final String PASSWORD = "123456789012345678";
	private static StandInServer server;
	private static long phone = 13800138400L;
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
		server.cards.clear();
		server.cards.put(CARD, new StandInServer.Card(CARD, PASSWORD, new BigDecimal("50.00"), "1"));
	}

	/** The extras HBFillListApp2 gives for "移动充值卡" when no coupon was chosen (amount typed here). */
	private static HBHandFillApp openMobileCardScreen() {
		Bundle b = new Bundle();
		b.putString("CHARGE_TYPE", "1");
		b.putString("TITLE", "移动充值卡");
		b.putBoolean("CHARGE_SELF", true);
		b.putString("MONEY", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBHandFillApp.class).putExtras(b);
		HBHandFillApp app = Robolectric.buildActivity(HBHandFillApp.class, intent).setup().get();
		((EditText) app.findViewById(R.id.fill_money)).setText("50");
		return app;
	}

	private static void submit(HBHandFillApp app, String card, String password) {
		((EditText) app.findViewById(R.id.fill_cardnum)).setText(card);
		((EditText) app.findViewById(R.id.fill_password)).setText(password);
		app.findViewById(R.id.sure).performClick();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean answerShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.ld_confirm).isShown();
	}

	/** Waits for the summary dialog (title 温馨提示) and returns its message. */
	private static String awaitAnswer() throws Exception {
		for (int i = 0; i < 400 && !answerShown(); i++) {
			idle();
			Thread.sleep(25);
		}
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ld_message)).getText().toString();
	}

	@Test
	public void cardIsCreditedAndTheAnswerIsShown() throws Exception {
		HBHandFillApp app = openMobileCardScreen();
		submit(app, CARD, PASSWORD);

		assertEquals("充值卡" + CARD + "充值50.00元成功", awaitAnswer());
		assertEquals(new BigDecimal("50.00"), account.leaveMoney);
		// OK on a batch that went through closes the card screen
		ShadowDialog.getLatestDialog().findViewById(R.id.ld_confirm).performClick();
		idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void refusedCardShowsTheServerAnswerAndStaysForRetyping() throws Exception {
		HBHandFillApp app = openMobileCardScreen();
		submit(app, CARD, "999999999999999999");

		assertEquals("充值卡号或密码错误", awaitAnswer());
		assertEquals(BigDecimal.ZERO.setScale(2), account.leaveMoney);
		ShadowDialog.getLatestDialog().findViewById(R.id.ld_confirm).performClick();
		idle();
		assertFalse(app.isFinishing());
		assertTrue(app.havedInputCards.isEmpty());
	}

	@Test
	public void cardOfTheWrongLengthIsRefusedBeforeSending() throws Exception {
		HBHandFillApp app = openMobileCardScreen();
		submit(app, CARD.substring(1), PASSWORD);
		idle();

		assertEquals("您好，卡号信息有误，请认真核对", ShadowToast.getTextOfLatestToast());
		assertFalse(server.cards.get(CARD).used);
		assertNull(app.dialog);
	}
}
