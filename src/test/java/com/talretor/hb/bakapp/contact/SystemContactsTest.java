package com.talretor.hb.bakapp.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talretor.hb.bakapp.ui.AppHost;
import com.talretor.hb.bakapp.ui.HBMainScreen;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The free-call rows the app writes into the phone's Contacts, and a tap on one of them. */
@RunWith(RobolectricTestRunner.class)
public class SystemContactsTest {
	static final String MIME = "vnd.android.cursor.item/com.handbb.app.phone";

	/** The phone's Contacts: raw contacts, their data rows (phones and others), joins. */
	public static class Contacts extends ContentProvider {
		/** raw contact id, contact id */
		static final List<long[]> RAW = new ArrayList<long[]>();
		/** data rows, each with its _id and raw_contact_id */
		static final List<ContentValues> DATA = new ArrayList<ContentValues>();
		static final List<ContentValues> JOINS = new ArrayList<ContentValues>();

		static void put(long contactId, String name, String... numbers) {
			long raw = RAW.size() + 1;
			RAW.add(new long[] { raw, contactId });
			for (String number : numbers) {
				ContentValues row = new ContentValues();
				row.put(ContactsContract.Data._ID, DATA.size() + 1);
				row.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
				row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				row.put(ContactsContract.Data.DISPLAY_NAME, name);
				row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
				DATA.add(row);
			}
		}

		static synchronized List<ContentValues> rows(String mimeType) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (ContentValues row : DATA) {
				if (mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
					rows.add(row);
				}
			}
			return rows;
		}

		private static long contactOf(long raw) {
			for (long[] r : RAW) {
				if (r[0] == raw) {
					return r[1];
				}
			}
			return -1;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().startsWith("/raw_contacts")) {
				for (long[] raw : RAW) {
					Object[] values = new Object[projection.length];
					values[0] = raw[1];
					cursor.addRow(values);
				}
				return cursor;
			}
			List<ContentValues> rows = new ArrayList<ContentValues>();
			if (uri.getPath().equals("/data/phones")) {
				rows = rows(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			} else {
				rows.add(DATA.get((int) ContentUris.parseId(uri) - 1));
			}
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = ContactsContract.Data.CONTACT_ID.equals(projection[i])
							? Long.valueOf(contactOf(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)))
							: row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			if (uri.getPath().startsWith("/raw_contacts")) {
				long raw = RAW.size() + 1;
				RAW.add(new long[] { raw, 100 + raw });
				return ContentUris.withAppendedId(uri, raw);
			}
			ContentValues row = new ContentValues(values);
			row.put(ContactsContract.Data._ID, DATA.size() + 1);
			DATA.add(row);
			return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, DATA.size());
		}

		@Override
		public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
			JOINS.add(values);
			// the app's raw contact joins the contact of the other
			long contactId = contactOf(values.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1));
			for (long[] raw : RAW) {
				if (raw[0] == values.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2)) {
					raw[1] = contactId;
				}
			}
			return 1;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/** Deletes the rows of mime type args[0] and number args[1] but those of the contacts args[2..]. */
		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			int deleted = 0;
			for (ContentValues row : rows(args[0])) {
				String contactId = String.valueOf(contactOf(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)));
				if (args[1].equals(row.getAsString(ContactsContract.Data.DATA4))
						&& !Arrays.asList(args).subList(2, args.length).contains(contactId)) {
					row.put(ContactsContract.Data.MIMETYPE, "deleted");
					deleted++;
				}
			}
			return deleted;
		}
	}

	@Before
	public void setUp() {
		Contacts.RAW.clear();
		Contacts.DATA.clear();
		Contacts.JOINS.clear();
		Contacts.put(1, "张三", "+86 138-0013-8000");
		Contacts.put(2, "Anna", "13900139000", "010-12345678", "10086");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void theAccountAddsAFreeCallRowPerNumberAndATapCallsIt() throws Exception {
		// Settings > Accounts > add the app's account
		Robolectric.buildActivity(AccountActivity.class).setup();
		assertEquals("成功添加账户", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ContactSyncHelper.syncing;
			}
		}, 10000));
		// a row per valid number, on a raw contact of the app's account joined to the contact's own
		List<ContentValues> rows = Contacts.rows(MIME);
		assertEquals(3, rows.size());
		assertEquals("13800138000", rows.get(0).getAsString(ContactsContract.Data.DATA4));
		assertEquals("张三", rows.get(0).getAsString(ContactsContract.Data.DATA5));
		assertEquals("免费电话(01012345678)", rows.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.LABEL));
		assertEquals(rows.get(1).getAsLong(ContactsContract.Data.RAW_CONTACT_ID),
				rows.get(2).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
		assertEquals(2, Contacts.JOINS.size());

		// Contacts opens a tapped row by its mime type: the app calls the number from its main screen
		Uri row = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
				rows.get(1).getAsLong(ContactsContract.Data._ID));
		Intent tap = new Intent(Intent.ACTION_VIEW).setDataAndType(row, MIME);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
		assertEquals(HandleContentActivity.class.getName(), target.activityInfo.name);
		HandleContentActivity screen = Robolectric.buildActivity(HandleContentActivity.class, tap).setup().get();
		Intent main = shadowOf(MaxApplication.getInstance()).getNextStartedActivity();
		assertEquals(HBMainScreen.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("fromContact", false));
		assertEquals("13900139000", main.getStringExtra("PHONE"));
		assertEquals("Anna", main.getStringExtra("NAME"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aNumberTakenOffOneContactKeepsItsRowOnAnotherThatHasIt() throws Exception {
		Contacts.put(3, "李四", "13900139000"); // Anna's number too
		ContentValues taken = Contacts.DATA.get(Contacts.DATA.size() - 1);
		Robolectric.buildActivity(AccountActivity.class).setup();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ContactSyncHelper.syncing;
			}
		}, 10000));
		assertEquals(4, Contacts.rows(MIME).size());

		// 李四's number is taken off him in Contacts, and the app goes over the changes
		taken.put(ContactsContract.Data.MIMETYPE, "deleted");
		new ContactReconcileThread(RuntimeEnvironment.getApplication()).run();

		List<String> left = new ArrayList<String>();
		for (ContentValues row : Contacts.rows(MIME)) {
			left.add(row.getAsString(ContactsContract.Data.DATA5) + " " + row.getAsString(ContactsContract.Data.DATA4));
		}
		assertEquals(3, left.size());
		assertTrue(left.toString(), left.contains("Anna 13900139000"));
	}
}
