package com.talretor.hb.bakapp.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.T9Util;

import alvoVan.max.database.NumberLocator;
import alvoVan.max.db.entity.SearchResult;
import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.project.im.MaxApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 手机通讯录联系人的加载与查找. The device contacts are read once from ContactsContract and kept
 * here and in MaxApplication (allContacts, contactList); registered handlers get 205 when they are
 * (re)loaded and 207 when the common contacts are (re)loaded.
 */
public final class ContactRepository {

	private static ContactRepository instance;

	private Context context;
	private Handler mainHandler;
	private List<Handler> handlers = new ArrayList<Handler>();
	/** the device contacts; null until loaded */
	private volatile List<ContactInfo> contacts;
	private boolean loading = false;
	/** the common contacts of HBCommonContact */
	private List<ContactInfo> friends = new ArrayList<ContactInfo>();

	private ContactRepository(Context context) {
		this.context = context.getApplicationContext();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized ContactRepository getInstance(Context context) {
		if (instance == null) {
			instance = new ContactRepository(context);
		}
		return instance;
	}

	public static ContactRepository getRepository(Context context) {
		return getInstance(context);
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public void addHandler(Handler handler) {
		synchronized (handlers) {
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public void removeHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	private void notifyHandlers(int what) {
		synchronized (handlers) {
			for (Handler handler : handlers) {
				handler.sendEmptyMessage(what);
			}
		}
	}

	/**
	 * All device contacts, read on the calling thread the first time.
	 */
	public List<ContactInfo> getContacts() {
		if (contacts == null) {
			publish(readContacts(null, null));
		}
		return contacts;
	}

	/** The common contacts of HBCommonContact, as the last loadFriends read them. */
	public List<ContactInfo> getFriends() {
		return friends;
	}

	public List<ContactInfo> getAllGroups() {
		return getContacts();
	}

	/** The contacts of the last load, null before the first one. */
	public List<ContactInfo> getLatestContacts() {
		return contacts;
	}

	/** Loads the device contacts in the background unless they are loaded already. */
	public void load() {
		synchronized (this) {
			if (contacts != null || loading) {
				return;
			}
			loading = true;
		}
		startLoad();
	}

	/** Loads the device contacts again in the background, e.g. after the address book changed. */
	public void reload() {
		synchronized (this) {
			loading = true;
		}
		startLoad();
	}

	/** Loads the common contacts again in the background; handlers then get 207. */
	public void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFriends();
			}
		}).start();
	}

	private void startLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ContactInfo> list = readContacts(null, null);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						publish(list);
					}
				});
			}
		}).start();
	}

	private synchronized void publish(List<ContactInfo> list) {
		loading = false;
		markCommonContacts(list);
		contacts = list;
		MaxApplication app = MaxApplication.getInstance();
		app.allContacts.clear();
		app.allContacts.addAll(list);
		app.contactList.clear();
		app.contactList.addAll(list);
		app.contactSourceLoaded = true;
		notifyHandlers(205);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("contact_loaded_action"));
	}

	/**
	 * Reads the phones of ContactsContract, one ContactInfo per contact with all its numbers,
	 * sorted by index letter. selection/args narrow the Phone rows.
	 */
	private List<ContactInfo> readContacts(String selection, String[] args) {
		LinkedHashMap<Integer, ContactInfo> map = new LinkedHashMap<Integer, ContactInfo>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, selection, args,
					null);
			while (cursor != null && cursor.moveToNext()) {
				int id = cursor.getInt(0);
				ContactInfo info = map.get(id);
				if (info == null) {
					info = new ContactInfo();
					info.id = id;
					info.name = cursor.getString(1);
					map.put(id, info);
				}
				String phone = ContactSyncHelper.normalizePhone(cursor.getString(2));
				if (phone.length() > 0 && !info.phones.contains(phone)) {
					info.phones.add(phone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<ContactInfo> list = new ArrayList<ContactInfo>(map.values());
		for (ContactInfo info : list) {
			if (info.name == null || info.name.length() == 0) {
				info.name = info.phones.size() > 0 ? info.phones.get(0) : "";
			}
			info.phoneCount = info.phones.size();
			setIndex(info);
		}
		return sortContacts(list);
	}

	/** The pinyin words, T9 codes and index letter of a contact's name. */
	private static void setIndex(ContactInfo info) {
		info.numbers = T9Util.toPinyinInitials(info.name);
		info.accounts = T9Util.toT9Digits(info.numbers);
		if (!T9Util.isDigits(info.name) && info.numbers != null && info.numbers.length > 0
				&& info.numbers[0].length() > 0) {
			info.nickname = ("" + info.numbers[0].charAt(0)).toUpperCase();
		} else {
			info.nickname = "#";
		}
	}

	/** Sorts by index letter A-Z with "#" last, then by the name's pinyin. */
	public List<ContactInfo> sortContacts(List<ContactInfo> list) {
		Collections.sort(list, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo c1, ContactInfo c2) {
				String l1 = letterOf(c1);
				String l2 = letterOf(c2);
				if (!l1.equals(l2)) {
					if ("#".equals(l1)) {
						return 1;
					}
					if ("#".equals(l2)) {
						return -1;
					}
					return l1.compareTo(l2);
				}
				return spell(c1).compareToIgnoreCase(spell(c2));
			}
		});
		return list;
	}

	private static String letterOf(ContactInfo info) {
		if (info.nickname == null || info.nickname.length() != 1
				|| !Character.isLetter(info.nickname.charAt(0))) {
			return "#";
		}
		return info.nickname.toUpperCase();
	}

	private static String spell(ContactInfo info) {
		StringBuilder sb = new StringBuilder();
		if (info.numbers != null) {
			for (String word : info.numbers) {
				sb.append(word);
			}
		}
		if (info.name != null) {
			sb.append(info.name);
		}
		return sb.toString();
	}

	public ContactInfo findByNumber(String number) {
		if (number == null) {
			return null;
		}
		String phone = ContactSyncHelper.normalizePhone(number);
		for (ContactInfo info : getContacts()) {
			if (info.phones.contains(phone)) {
				return info;
			}
		}
		return null;
	}

	public ContactInfo findContactByNumber(String number) {
		return findByNumber(number);
	}

	/** The contact's name, or the number itself when no contact has it. */
	public String getNameByNumber(String number) {
		ContactInfo info = findByNumber(number);
		return info != null ? info.name : number;
	}

	/** Reads one contact from the address book again; null when it is gone. */
	public ContactInfo loadContactById(int id) {
		List<ContactInfo> list = readContacts(Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(id) });
		return list.size() > 0 ? list.get(0) : null;
	}

	/** Reads the contact that has this number from the address book; null when none has it. */
	public ContactInfo loadContactByPhone(String phone) {
		if (phone == null) {
			return null;
		}
		for (ContactInfo info : readContacts(null, null)) {
			if (info.phones.contains(ContactSyncHelper.normalizePhone(phone))) {
				return info;
			}
		}
		return null;
	}

	public static ContactInfo findGroup(int id) {
		return instance != null ? instance.loadContactById(id) : null;
	}

	/**
	 * Reads the common contacts of HBCommonContact again, marks them (localId) in the loaded
	 * device contacts and sends 207.
	 */
	public void loadFriends() {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		for (SearchResult row : ContactDao.getAll()) {
			ContactInfo info = new ContactInfo();
			info.localId = row.getPage();
			info.id = row.getPageSize();
			info.phoneCount = row.getTotal();
			info.name = row.getKeyword();
			info.key = row.getSource();
			info.phones = row.getItems();
			setIndex(info);
			list.add(info);
		}
		synchronized (this) {
			friends = list;
			markCommonContacts(contacts);
		}
		notifyHandlers(207);
	}

	private void markCommonContacts(List<ContactInfo> list) {
		if (list == null) {
			return;
		}
		for (ContactInfo info : list) {
			info.localId = -1;
			for (ContactInfo friend : friends) {
				if (friend.id == info.id) {
					info.localId = friend.localId;
				}
			}
		}
	}

	/**
	 * The contacts for these accounts: a friend or a contact bound to the account, else a
	 * ContactInfo holding only the account.
	 */
	public List<ContactInfo> queryContacts(List<String> accounts) {
		List<ContactInfo> result = new ArrayList<ContactInfo>();
		for (String account : accounts) {
			ContactInfo info = findByAccount(account);
			if (info == null && contacts != null) {
				for (ContactInfo contact : contacts) {
					if (account.equals(contact.key)) {
						info = contact;
						break;
					}
				}
			}
			if (info == null) {
				info = new ContactInfo();
				info.key = account;
				info.name = account;
			}
			result.add(info);
		}
		return result;
	}

	/** A free account: 8 digits, not starting with "0". */
	public static boolean isAccountId(String text) {
		return text != null && text.length() == 8 && !text.startsWith("0") && T9Util.isDigits(text);
	}

	public static boolean isValidFriendCode(String text) {
		return isAccountId(text);
	}

	/** The friend with this account, null when there is none. */
	public static ContactInfo findByAccount(String account) {
		List<ContactInfo> list = MaxApplication.getInstance().friendList;
		if (account == null || list == null) {
			return null;
		}
		for (ContactInfo info : new ArrayList<ContactInfo>(list)) {
			if (account.equals(info.key)) {
				return info;
			}
		}
		return null;
	}

	public static ContactInfo findContact(String account) {
		return findByAccount(account);
	}

	public static ContactInfo loadFriendById(String account) {
		return findByAccount(account);
	}

	/** The location of a number, "" when unknown. */
	public static String lookupNumber(String number) {
		return new NumberLocator(instance.context).queryLocation(number)[0];
	}

	/** Remembers the number as the one the dial pad shows next. */
	public static void save(String phone) {
		MaxApplication.getInstance().dialNumber = phone;
	}

	/** The contact's photo, null when it has none. */
	public static Drawable loadContactPhoto(ContentResolver resolver, long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
		if (in == null) {
			return null;
		}
		return new BitmapDrawable(BitmapFactory.decodeStream(in));
	}

	public static Drawable getContactPhoto(ContentResolver resolver, long contactId) {
		return loadContactPhoto(resolver, contactId);
	}

	public static Drawable getPhoto(ContentResolver resolver, long contactId) {
		return loadContactPhoto(resolver, contactId);
	}
}
