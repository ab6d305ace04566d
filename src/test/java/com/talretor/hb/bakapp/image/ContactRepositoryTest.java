package com.talretor.hb.bakapp.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.bakapp.ui.activity.ContactsBackUpAppTest.AddressBook;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address book as ContactRepository reads it from the phone's ContactsContract. */
@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

	private final List<Integer> messages = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};
	private ContactRepository repository;

	@Before
	public void setUp() throws Exception {
		AddressBook.ROWS.clear();
		AddressBook.put(1, "张三", "+86 138-0013-8000", "010-12345678");
		AddressBook.put(2, "Anna", "13900139000");
		AddressBook.put(3, "10086", "10086");
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		// a new process: no repository yet
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		repository = ContactRepository.getInstance(MaxApplication.getInstance());
		repository.addHandler(handler);
	}

	@Test
	public void loadGroupsPhonesPerContactAndTellsTheScreens() {
		final List<String> broadcasts = new ArrayList<String>();
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("contact_loaded_action"));

		repository.load();
		long end = System.currentTimeMillis() + 5000;
		while (repository.getLatestContacts() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();

		List<ContactInfo> contacts = MaxApplication.getInstance().allContacts;
		assertEquals(3, contacts.size());
		// index letters A..Z, digits-only names under "#" last
		assertEquals("Anna", contacts.get(0).name);
		assertEquals("A", contacts.get(0).nickname);
		assertEquals("张三", contacts.get(1).name);
		assertEquals("Z", contacts.get(1).nickname);
		assertEquals("#", contacts.get(2).nickname);
		// one contact, both numbers, in their plain form
		assertEquals(2, contacts.get(1).phoneCount);
		assertEquals("13800138000", contacts.get(1).phones.get(0));
		assertEquals("01012345678", contacts.get(1).phones.get(1));
		assertEquals("94264", contacts.get(1).accounts[0]);

		assertTrue(messages.contains(205));
		assertTrue(broadcasts.contains("contact_loaded_action"));
		assertTrue(MaxApplication.getInstance().contactSourceLoaded);
	}

	@Test
	public void numbersAndAccountsAreFoundByTheirRules() {
		assertEquals("张三", repository.getNameByNumber("+8613800138000"));
		assertEquals("13700000000", repository.getNameByNumber("13700000000"));
		assertEquals("Anna", repository.loadContactById(2).name);
		assertNull(repository.loadContactById(9));

		assertTrue(ContactRepository.isAccountId("20001234"));
		assertFalse(ContactRepository.isAccountId("02001234"));
		assertFalse(ContactRepository.isAccountId("2000123"));
		assertFalse(ContactRepository.isAccountId("2000123a"));
	}

	@Test
	public void commonContactsAreMarkedAfterLoadingFriends() {
		ContactInfo anna = repository.findByNumber("13900139000");
		assertEquals(-1, anna.localId);
		assertTrue(ContactDao.insertContact(anna) > 0);

		repository.loadFriends();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(repository.findByNumber("13900139000").localId > 0);
		assertEquals(-1, repository.findByNumber("13800138000").localId);
		assertTrue(messages.contains(207));
	}
}
