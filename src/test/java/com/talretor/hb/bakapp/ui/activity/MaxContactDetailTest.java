package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The contact detail screen, opened with a number as the call log and dial panel open it. */
@RunWith(RobolectricTestRunner.class)
public class MaxContactDetailTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The phone's call log: one answered call of 65 s from 13800138000. */
	public static class CallLogProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if ("13800138000".equals(args[0])) {
				cursor.addRow(new Object[] { "13800138000", "张三", 1, String.valueOf(System.currentTimeMillis()), 65, 1 });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		ContactsBackUpAppTest.AddressBook.ROWS.clear();
		ContactsBackUpAppTest.AddressBook.NAMES.clear();
		ContactsBackUpAppTest.AddressBook.put(1, "张三", "+86 138-0013-8000", "010-12345678");
		ContactsBackUpAppTest.AddressBook.put(2, "Anna", "13900139000");
		Robolectric.setupContentProvider(ContactsBackUpAppTest.AddressBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static MaxContactDetail open(String number) {
		Intent intent = new Intent(MaxApplication.getInstance(), MaxContactDetail.class);
		intent.putExtra("number", number);
		intent.putExtra("from", 16);
		MaxContactDetail detail = Robolectric.buildActivity(MaxContactDetail.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	private static String phoneRow(MaxContactDetail detail, int row) {
		LinearLayout phones = (LinearLayout) detail.findViewById(R.id.phonesLayout);
		return ((TextView) phones.getChildAt(row).findViewById(R.id.phone_tv)).getText().toString();
	}

	@Test
	public void showsTheContactsNameAndNumbers() {
		MaxContactDetail detail = open("13800138000");
		assertEquals("联系人详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("张三", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.phonesLayout)).getChildCount());
		assertEquals("13800138000", phoneRow(detail, 0));
		assertEquals("01012345678", phoneRow(detail, 1));
		// a contact of the address book can be invited and made a common contact
		assertEquals("邀请TA一起拨打免费电话", ((TextView) detail.findViewById(R.id.bottom_btn)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.common_contact_img).getVisibility());
		// the call records tab lists the phone's calls with this contact
		detail.findViewById(R.id.call_record_btn).performClick();
		LinearLayout records = (LinearLayout) detail.findViewById(R.id.RecordLayout);
		assertEquals(1, records.getChildCount());
		assertEquals("已接来电", ((TextView) records.getChildAt(0).findViewById(R.id.text_callrecord_type)).getText().toString());
		assertEquals("1分5秒", ((TextView) records.getChildAt(0).findViewById(R.id.talk_time)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.del_record_layout).getVisibility());
	}

	@Test
	public void anUnknownNumberShowsItselfAndCanBeAdded() {
		MaxContactDetail detail = open("13700137000");
		assertEquals("13700137000", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("13700137000", phoneRow(detail, 0));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_contact_from_friend).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_oldcontact).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.common_contact_img).getVisibility());
	}

	@Test
	public void theStarAddsAndRemovesTheCommonContact() {
		MaxContactDetail detail = open("13900139000");
		detail.findViewById(R.id.common_contact_img).performClick();
		assertEquals("已添加至常用联系人！", ShadowToast.getTextOfLatestToast());
		assertTrue(ContactDao.findIdByAccountOrContact(null, "2") >= 0);

		detail.findViewById(R.id.common_contact_img).performClick();
		assertEquals("已从常用联系人中删除！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, ContactDao.findIdByAccountOrContact(null, "2"));
	}

	@Test
	public void theInviteSharesTheServersTextWithTheNumber() throws Exception {
		Accounts.Account me = server.accounts.register("13900002001");
		ServerConfig.setNickname(me.id);
		ServerConfig.setDeviceId(me.password);
		StandInServer.Item invite = new StandInServer.Item("query", null);
		invite.attrs.put("content", "一起来打免费电话：");
		invite.attrs.put("url", "http://127.0.0.1:8088/files/app.apk");
		server.queries.put("5", invite);

		MaxContactDetail detail = open("13900139000");
		assertEquals("邀请TA一起拨打免费电话", ((TextView) detail.findViewById(R.id.bottom_btn)).getText().toString());
		detail.findViewById(R.id.bottom_layout).performClick();
		final Intent[] started = new Intent[1];
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		}, 10000));
		assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
		Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("13900139000", share.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		assertEquals("一起来打免费电话：http://127.0.0.1:8088/files/app.apk", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
