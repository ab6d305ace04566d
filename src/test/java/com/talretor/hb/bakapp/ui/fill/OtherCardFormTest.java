package com.talretor.hb.bakapp.ui.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.db.entity.ServerConfig;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Other card types (更多充值卡): the form the server describes, typed grouped by 4, sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherCardFormTest {
	private static final String CARD = "1234567890123456";
	private static final String PASSWORD = "9876543210987654321";
	private static StandInServer server;
	private static long phone = 13800138700L;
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
		server.cardTypes.clear();
		StandInServer.Item card = new StandInServer.Item("card", null);
		card.attrs.put("title", "7");
		card.attrs.put("note", "骏网一卡通");
		card.children.add(field("1", "", "请输入卡上的卡号和密码", "", "0", "0", ""));
		card.children.add(field("2", "cardno", "卡号", "16位卡号", "16", "1", "确认卡号"));
		card.children.add(field("2", "cardpwd", "密码", "19位密码", "19", "0", ""));
		server.cardTypes.add(card);
		server.cards.clear();
		server.cards.put(CARD, new StandInServer.Card(CARD, PASSWORD, new BigDecimal("30.00"), "7"));
	}

	private static StandInServer.Item field(String type, String key, String label, String hint, String maxLen,
			String confirm, String confirmLabel) {
		StandInServer.Item field = new StandInServer.Item("field", null);
		field.attrs.put("type", type);
		field.attrs.put("key", key);
		field.attrs.put("label", label);
		field.attrs.put("hint", hint);
		field.attrs.put("input", "1");
		field.attrs.put("maxlen", maxLen);
		field.attrs.put("confirm", confirm);
		field.attrs.put("confirmlabel", confirmLabel);
		return field;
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

	/** From the method list (as the recharge entry opens it without coupons) to the card type's form. */
	private static HBHandOtherFillApp openForm() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HBFillListApp2.class).putExtra("CHARGE_SELF", true);
		HBFillListApp2 methods = Robolectric.buildActivity(HBFillListApp2.class, open).setup().get();
		LinearLayout list = (LinearLayout) methods.findViewById(R.id.setlayout_2);
		list.getChildAt(5).findViewById(R.id.setBtn_layout).performClick();
		Intent types = awaitStarted(methods);
		assertEquals(HBOtherFillApp.class.getName(), types.getComponent().getClassName());

		HBOtherFillApp typeList = Robolectric.buildActivity(HBOtherFillApp.class, types).setup().get();
		LinearLayout rows = (LinearLayout) typeList.findViewById(R.id.setlayout_1);
		assertEquals("骏网一卡通", ((TextView) rows.getChildAt(0).findViewById(R.id.set_txt)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.setBtn_layout).performClick();
		Intent form = shadowOf(typeList).getNextStartedActivity();
		return Robolectric.buildActivity(HBHandOtherFillApp.class, form).setup().get();
	}

	/** The form's inputs in screen order: card number, its confirmation, password. */
	private static EditText input(HBHandOtherFillApp form, int row) {
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.linear_fill);
		return (EditText) ((LinearLayout) rows.getChildAt(row)).getChildAt(1);
	}

	@Test
	public void formIsSentWithoutTheGroupingSpacesAndCredited() throws Exception {
		HBHandOtherFillApp form = openForm();
		input(form, 0).setText(CARD);
		input(form, 1).setText(CARD);
		input(form, 2).setText(PASSWORD);
		// the fields show the digits grouped by 4
		assertEquals("1234 5678 9012 3456", input(form, 0).getText().toString());
		form.findViewById(R.id.btn_right_txt).performClick();

		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.ld_confirm).isShown();
			}
		}, 10000));
		assertEquals("充值卡" + CARD + "充值30.00元成功",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ld_message)).getText().toString());
		assertEquals(new BigDecimal("30.00"), account.leaveMoney);
		// OK closes the form
		ShadowDialog.getLatestDialog().findViewById(R.id.ld_confirm).performClick();
		AppHost.idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void confirmationThatDiffersStopsTheForm() throws Exception {
		HBHandOtherFillApp form = openForm();
		input(form, 0).setText(CARD);
		input(form, 1).setText("1234567890123457");
		input(form, 2).setText(PASSWORD);
		form.findViewById(R.id.btn_right_txt).performClick();
		AppHost.idle();

		assertEquals("卡号两次的输入不匹配，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertFalse(server.cards.get(CARD).used);
	}

	@Test
	public void aFormOfOnlyANoteOpensWithTheNote() throws Exception {
		server.cardTypes.get(0).children.subList(1, 3).clear();
		HBHandOtherFillApp form = openForm();
		assertEquals("请输入卡上的卡号和密码", ((TextView) form.findViewById(R.id.fill_note)).getText().toString());
	}
}
