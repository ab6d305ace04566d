package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.ui.activity.ContactsBackUpAppTest.AddressBook;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.activity.HBCallBackView;
import com.talretor.hb.bakapp.util.ContactItem;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The call tab: keypad, T9 search, call mode, and a call-back call against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MaxVoipDialPanelTest {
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
	public void setUp() throws Exception {
		AddressBook.ROWS.clear();
		AddressBook.put(1, "张三", "13800138000");
		AddressBook.put(2, "李四", "13900139000");
		AddressBook.put(3, "Anna", "13700137000");
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		// the repository singleton outlives the test's application: a new one reads this address book
		Field repository = ContactRepository.class.getDeclaredField("instance");
		repository.setAccessible(true);
		repository.set(null, null);
		// the ring back tone is a raw resource: MediaPlayer.create opens it by its resource uri
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ringback),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static MaxVoipDialPanel panel() {
		return Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
	}

	private static void press(MaxVoipDialPanel panel, String keys) {
		for (char c : keys.toCharArray()) {
			int id = c == '*' ? R.id.star : c == '#' ? R.id.pound
					: new int[] { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
							R.id.seven, R.id.eight, R.id.nine }[c - '0'];
			panel.findViewById(id).performClick();
		}
		AppHost.idle();
	}

	private static List<String> results(MaxVoipDialPanel panel) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = panel.resultListView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((ContactItem) adapter.getItem(i)).displayName);
		}
		return names;
	}

	@Test
	public void keypadFillsTheNumberAndT9SearchNarrowsTheContacts() throws Exception {
		final MaxVoipDialPanel panel = panel();
		// the T9 index loads on a worker once the contacts are read
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				press(panel, "1");
				boolean loaded = results(panel).size() == 3;
				panel.findViewById(R.id.phoneEt_delBtn).performClick();
				return loaded;
			}
		}, 5000));

		press(panel, "138");
		assertEquals("138", MaxVoipDialPanel.phoneNumberView.getText().toString());
		assertEquals("[张三]", results(panel).toString());

		// the delete key takes one digit back, a long press clears the number
		panel.findViewById(R.id.phoneEt_delBtn).performClick();
		AppHost.idle();
		assertEquals("13", MaxVoipDialPanel.phoneNumberView.getText().toString());
		assertEquals(3, results(panel).size());
		panel.findViewById(R.id.phoneEt_delBtn).performLongClick();
		AppHost.idle();
		assertEquals("", MaxVoipDialPanel.phoneNumberView.getText().toString());

		// the initials of the name's pinyin: Zhang San is 9-7, Li Si 5-7
		press(panel, "97");
		assertEquals("[张三]", results(panel).toString());
		panel.findViewById(R.id.phoneEt_delBtn).performLongClick();
		press(panel, "54");
		assertEquals("[李四]", results(panel).toString());

		// no match offers a new contact
		panel.findViewById(R.id.phoneEt_delBtn).performLongClick();
		press(panel, "555");
		assertEquals(0, results(panel).size());
		assertTrue(panel.findViewById(R.id.new_people).isShown());
	}

	@Test
	public void callModeChoiceIsSavedOnlyOnConfirm() {
		MaxVoipDialPanel panel = panel();
		TextView modeText = (TextView) panel.findViewById(R.id.callmode_textView);
		assertEquals("回拨", modeText.getText().toString());

		panel.findViewById(R.id.callmode_btn_by_tabel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.call_mode_wifi_layout).performClick();
		assertTrue(dialog.findViewById(R.id.call_mode_wifi_layout).isSelected());
		assertFalse(dialog.findViewById(R.id.call_mode_back_layout).isSelected());
		dialog.findViewById(R.id.call_mode_confirm).performClick();

		assertFalse(dialog.isShowing());
		assertEquals(274, MaxApplication.callMode);
		assertEquals(274, panel.getSharedPreferences("call_mode", 0).getInt("call_mode", 0));
		assertEquals("WiFi直拨", modeText.getText().toString());

		// a choice left without confirming is dropped: the dialog opens on the saved mode again
		panel.findViewById(R.id.callmode_btn_by_tabel).performClick();
		dialog.findViewById(R.id.call_mode_wifi3g_layout).performClick();
		dialog.dismiss();
		panel.findViewById(R.id.callmode_btn_by_tabel).performClick();
		assertTrue(dialog.findViewById(R.id.call_mode_wifi_layout).isSelected());
		assertFalse(dialog.findViewById(R.id.call_mode_wifi3g_layout).isSelected());
		assertEquals(274, MaxApplication.callMode);
	}

	@Test
	public void badNumbersAreNotDialed() {
		MaxVoipDialPanel panel = panel();
		panel.findViewById(R.id.callBtn).performClick();
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		press(panel, "12");
		panel.findViewById(R.id.callBtn).performClick();
		assertEquals("输入号码不规范", ShadowToast.getTextOfLatestToast());
		// a star code is a local command, never a call
		panel.findViewById(R.id.phoneEt_delBtn).performLongClick();
		press(panel, "*1002#");
		panel.findViewById(R.id.callBtn).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void callBackCallReachesTheBackend() throws Exception {
		Accounts.Account account = server.accounts.register("13800138200");
		account.presentMoney = new BigDecimal("5.00");
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		MaxApplication.getInstance().setLoginState(true);
		MaxApplication.callMode = 273;

		// the call button in call-back mode opens the call-back screen with the number
		MaxVoipDialPanel panel = panel();
		press(panel, "13912345678");
		panel.findViewById(R.id.callBtn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HBCallBackView.class.getName(), intent.getComponent().getClassName());
		assertEquals("13912345678", intent.getStringExtra("PHONE"));

		final HBCallBackView view = Robolectric.buildActivity(HBCallBackView.class, intent).setup().get();
		final TextView callingText = (TextView) view.findViewById(R.id.MaxCallingText);
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return callingText.getText().toString().startsWith("正在回拨您的手机");
			}
		}, 5000));
		assertTrue(server.reports.contains(account.id + " callback 13912345678"));

		// without money the server refuses and the recharge dialog waits for an answer
		account.presentMoney = BigDecimal.ZERO.setScale(2);
		Intent again = new Intent(RuntimeEnvironment.getApplication(), HBCallBackView.class).putExtra("PHONE",
				"13912345678");
		final HBCallBackView refused = Robolectric.buildActivity(HBCallBackView.class, again).setup().get();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& !refused.isFinishing();
			}
		}, 5000));
		assertFalse(refused.isFinishing());
	}
}
