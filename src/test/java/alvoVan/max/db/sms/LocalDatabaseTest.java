package alvoVan.max.db.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.database.ContactDao;
import alvoVan.max.database.DataStore;
import alvoVan.max.database.MyContentProvider;
import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's database handbb.db through its own stores, on a new install of the real MaxApplication. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	/** A new install: the stores open the database of this test's application, as at process start. */
	@Before
	public void newInstall() throws Exception {
		reset(SystemSettings.class, "database");
		reset(SmsStore.class, "database");
		reset(RecordDao.class, "dbHelper");
		ServerConfig.setNickname("20001234");
	}

	private static void reset(Class<?> store, String field) throws Exception {
		Field f = store.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, new DataStore());
	}

	/** The counting step of HBMain.startMainScreen. */
	private static void countRun() {
		String strAppNum = SystemSettings.getRunTimes();
		int iAppNum = strAppNum.equals("") ? 0 : Integer.decode(strAppNum).intValue();
		SystemSettings.setRunTimes(String.valueOf(iAppNum + 1));
	}

	@Test
	public void runCounterStartsAtItsSeedAndCountsEachStart() {
		assertEquals("0", SystemSettings.getRunTimes());
		// the seed row lines up with its columns
		assertEquals("-1", SystemSettings.getUserLevel());
		assertEquals("http://10.0.0.200:80", SystemSettings.getTelecomCmwapDomain());
		countRun();
		assertEquals("1", SystemSettings.getRunTimes());
		countRun();
		assertEquals("2", SystemSettings.getRunTimes());
	}

	@Test
	public void chatRowReadsBackForItsUserOnly() {
		ConversationInfo sent = new ConversationInfo();
		sent.setSubtitle("20005678");
		sent.setLastMessage("Li Lei");
		sent.setLastTime("2024-05-01 10:00:00");
		sent.setAccount("hb_free_sms");
		sent.setGroupName("hello");
		assertTrue(SmsStore.insertSms(sent, "2") > 0);

		List<ConversationInfo> rows = SmsStore.querySmsByColumns(new String[] { "address" },
				new String[] { "20005678" });
		assertEquals(1, rows.size());
		ConversationInfo row = rows.get(0);
		assertEquals("Li Lei", row.getLastMessage());
		assertEquals("2024-05-01 10:00:00", row.getLastTime());
		assertEquals("hb_free_sms", row.getAccount());
		assertEquals("hello", row.getGroupName());
		assertEquals("2", row.getNote());
		assertEquals(1, SmsStore.getSmsConversations(MaxApplication.getInstance()).size());

		ServerConfig.setNickname("20009999");
		assertEquals(0, SmsStore.querySmsByColumns(new String[] { "address" },
				new String[] { "20005678" }).size());
	}

	@Test
	public void answeredCallsAreKeptAndPlainMissedCallsAreNot() {
		RecordDao.saveCallRecord(MaxApplication.getInstance(), "13800138000", false, true, 125);
		RecordDao.saveCallRecord(MaxApplication.getInstance(), "13800138000", true, false, 0);

		List<ChatMessage> records = RecordDao.getRecordsByPhone("13800138000");
		assertEquals(1, records.size());
		ChatMessage record = records.get(0);
		assertEquals(2, record.getSendStatus());
		assertEquals(125, record.getReadTime());
		assertEquals("2分5秒", record.getFileUrl());
		assertEquals("13800138000", record.getSender());
		assertEquals(2, RecordDao.getHandbbCallMinutes());
	}

	@Test
	public void providerServesTheSettingsRowById() {
		Robolectric.setupContentProvider(MyContentProvider.class, "com.bakuserInfo");
		ContentResolver resolver = MaxApplication.getInstance().getContentResolver();
		Cursor cursor = resolver.query(Uri.parse("content://com.bakuserInfo/HBSystem/1"),
				new String[] { "VERSION", "runTimes" }, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("608281000", cursor.getString(0));
		assertEquals("0", cursor.getString(1));
		cursor.close();
	}

	@Test
	public void friendIsSavedOncePerAccountAndDeletedByAccount() {
		ContactDao dao = new ContactDao(MaxApplication.getInstance());
		ContactInfo friend = new ContactInfo();
		friend.key = "20005678";
		friend.name = "Li Lei";
		dao.saveFriend(friend);
		friend.signature = "hi";
		dao.saveFriend(friend);

		DataStore store = new DataStore();
		Cursor cursor = store.query(ContactDao.TABLE, new String[] { "name", "signature" }, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("hi", cursor.getString(1));
		cursor.close();

		dao.deleteByAccount("20005678");
		cursor = store.query(ContactDao.TABLE, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
