package com.talretor.hb.bakapp.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.activity.ContactsBackUpApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the contacts downloaded from the server into the phone's address book. Sends 101 when it
 * starts, 100 with arg1 = percent done after each contact, 22 when all are written, or 102 when it
 * was cancelled. A contact whose name and first number are already in the address book is skipped.
 */
public class ContactBackupTask extends BackupHelper {

	private final ContactsBackUpApp app;
	private final Handler handler;
	private final List<ContactInfo> contacts;

	public ContactBackupTask(ContactsBackUpApp app, Handler handler, List<ContactInfo> contacts) {
		this.app = app;
		this.handler = handler;
		this.contacts = contacts;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(101);
		ContentResolver resolver = app.getContentResolver();
		ContactRepository repository = ContactRepository.getInstance(app);
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			if (cancelled) {
				handler.sendEmptyMessage(102);
				return;
			}
			ContactInfo contact = contacts.get(i);
			if (contact.phones.size() > 0) {
				ContactInfo old = repository.loadContactByPhone(contact.phones.get(0));
				if (old == null || (contact.name != null && !contact.name.equals(old.name))) {
					try {
						resolver.applyBatch(ContactsContract.AUTHORITY, insertOperations(contact));
					} catch (Exception e) {
						LogUtil.debug("ContactBackupTask", "insert failed: " + e);
					}
				}
			}
			Message msg = handler.obtainMessage(100);
			msg.arg1 = (i + 1) * 100 / size;
			handler.sendMessage(msg);
		}
		handler.sendEmptyMessage(22);
	}

	/** A raw contact with its name row and one phone row per number. */
	private static ArrayList<ContentProviderOperation> insertOperations(ContactInfo contact) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		if (contact.name != null && contact.name.length() > 0) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, contact.name).build());
		}
		for (String phone : contact.phones) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phone)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		return ops;
	}
}
