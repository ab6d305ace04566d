package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;

import alvoVan.max.db.entity.ServerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The contacts backup screen: backup to the stand-in backend, restore into the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackUpAppTest {

	/** The phone's address book: Phone rows read by ContactRepository, raw contact inserts. */
	public static class AddressBook extends ContentProvider {
		/** contact id, name, number */
		public static final List<Object[]> ROWS = new ArrayList<Object[]>();
		static final Map<Long, String> NAMES = new HashMap<Long, String>();
		static long nextId = 100;

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				if (selection == null || String.valueOf(row[0]).equals(args[0])) {
					cursor.addRow(new Object[] { row[0], NAMES.get(row[0]), row[1] });
				}
			}
			return cursor;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			if (uri.getPath().startsWith("/raw_contacts")) {
				return ContentUris.withAppendedId(uri, nextId++);
			}
			Long id = values.getAsLong("raw_contact_id");
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
				NAMES.put(id, values.getAsString(StructuredName.DISPLAY_NAME));
			} else if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
				ROWS.add(new Object[] { id, values.getAsString(Phone.NUMBER) });
			}
			return ContentUris.withAppendedId(uri, nextId++);
		}

		public static void put(long id, String name, String... numbers) {
			NAMES.put(id, name);
			for (String number : numbers) {
				ROWS.add(new Object[] { id, number });
			}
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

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

	@Before
	public void setUp() throws Exception {
		AddressBook.ROWS.clear();
		AddressBook.NAMES.clear();
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		account = server.accounts.register("1380013" + (8300 + AddressBook.nextId++ % 1000));
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
	}

	/** Runs the main thread while the screen's request threads work, until view shows text. */
	private static boolean waitForText(TextView view, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (view != null && text.equals(view.getText().toString())) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void backupUploadsTheAddressBookAndRestoreWritesItBack() throws Exception {
		AddressBook.put(1, "张三", "13800138000", "01012345678");
		AddressBook.put(2, "Anna", "13900139000");
		ContactsBackUpApp app = Robolectric.buildActivity(ContactsBackUpApp.class).setup().get();
		assertEquals(account.id, ((TextView) app.findViewById(R.id.account)).getText().toString());
		assertEquals("2", ((TextView) app.findViewById(R.id.phone_count)).getText().toString());
		assertTrue(waitForText((TextView) app.findViewById(R.id.backup_count), "0"));

		app.findViewById(R.id.backup_layout).performClick();
		assertTrue(waitForText(app.promptTitleText, "备份成功"));
		assertEquals(2, account.contacts.size());
		assertArrayEquals(new String[] { "Anna", "13900139000" }, account.contacts.get(0));
		assertArrayEquals(new String[] { "张三", "13800138000", "01012345678" }, account.contacts.get(1));
		assertTrue(waitForText((TextView) app.findViewById(R.id.backup_count), "2"));
		app.cancelButton.performClick();

		// a new phone: the address book is empty until the backup is restored
		AddressBook.ROWS.clear();
		AddressBook.NAMES.clear();
		app.findViewById(R.id.recover_layout).performClick();
		assertTrue(waitForText(app.promptTitleText, "恢复成功"));
		assertEquals("2", ((TextView) app.findViewById(R.id.phone_count)).getText().toString());
		ContactRepository repository = ContactRepository.getInstance(app);
		assertEquals("张三", repository.loadContactByPhone("01012345678").name);
		assertEquals(2, repository.loadContactByPhone("13800138000").phones.size());
		assertEquals("Anna", repository.loadContactByPhone("13900139000").name);

		// restoring again adds no second copy
		app.cancelButton.performClick();
		app.findViewById(R.id.recover_layout).performClick();
		assertTrue(waitForText(app.promptTitleText, "恢复成功"));
		assertEquals(3, AddressBook.ROWS.size());
	}

	@Test
	public void anEmptyAddressBookIsNotBackedUp() throws Exception {
		account.contacts.add(new String[] { "Old", "13700137000" });
		ContactsBackUpApp app = Robolectric.buildActivity(ContactsBackUpApp.class).setup().get();
		app.findViewById(R.id.backup_layout).performClick();
		assertEquals("您本地通讯录上无联系人，无需备份。", app.finishText.getText().toString());
		assertEquals("关闭", app.cancelButton.getText().toString());
		app.cancelButton.performClick();
		assertTrue(!app.progressDialog.isShowing());
		assertEquals(1, account.contacts.size());
	}
}
