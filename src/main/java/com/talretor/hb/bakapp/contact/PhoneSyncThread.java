/*
 * Full copy of device phone numbers into the app's account. It gathers contact IDs of raw contacts
 * that are not deleted and whose aggregation mode isn't "3", then walks the phone rows of those
 * contacts, normalizing and validating each number, recording phone row ID to number in the
 * id_phone preferences that ContactReconcileThread later diffs against, and inserting a
 * custom-mimetype data row. Each batch is applied as soon as it is built, because the next row of
 * the same contact needs the raw contact ID the previous batch created.
 */
package com.talretor.hb.bakapp.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步手机通讯录线程.
 * 
 */
final class PhoneSyncThread extends Thread {

	final Context context;

	PhoneSyncThread(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// Original contact ID to the raw contact this thread created for it. Example: contact
			// 7's first number creates raw contact 42; its second number inserts a single data row
			// into 42.
			Map<String, String> hashMap = new HashMap<String, String>();
			ContentResolver contentResolver = context.getContentResolver();
			// Contact IDs eligible for sync, each kept once; phone rows of other contacts are
			// skipped.
			List<String> contactList = new ArrayList<String>();
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"id_phone", Context.MODE_PRIVATE).edit();
			String[] selection1 = { RawContacts.CONTACT_ID };
			String where1 = "aggregation_mode!=? AND deleted!=1";
			String[] selectionArgs1 = { "3" };
			Cursor cursor1 = contentResolver.query(RawContacts.CONTENT_URI, selection1,
					where1, selectionArgs1, null);
			if (cursor1 != null) {
				while (cursor1.moveToNext()) {
					String contactid = cursor1.getString(0);
					if (!contactList.contains(contactid)) {
						contactList.add(contactid);
					}
				}
				cursor1.close();
			}
			// Read by position below: 0 contact ID, 1 display name, 2 number, 3 raw contact ID, 4
			// phone row _id.
			String[] selection2 = { Phone.CONTACT_ID, Phone.DISPLAY_NAME,
					Phone.NUMBER, Phone.RAW_CONTACT_ID, Phone._ID };
			Cursor cursor2 = contentResolver.query(Phone.CONTENT_URI, selection2,
					null, null, null);
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			if (cursor2 != null) {
				while (cursor2.moveToNext()) {
					String contactId = cursor2.getString(0);
					if (contactList.contains(contactId)) {
						String phone = ContactSyncHelper.normalizePhone(cursor2
								.getString(2));
						if (ContactSyncHelper.isValidPhone(phone)) {
							String id = cursor2.getString(4);
							// Keyed by the phone row's _id, so a later reconcile can tell changed,
							// new and removed numbers apart.
							editor.putString(id, phone);
							if (hashMap.containsKey(contactId)) {
								operations.add(ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValue(
												Phone.RAW_CONTACT_ID,
												hashMap
														.get(contactId))
										.withValue(
												Data.MIMETYPE,
												"vnd.android.cursor.item/com.handbb.app.phone")
										.withValue(Phone.TYPE, "掌上宝免费电话")
										.withValue(Phone.LABEL,
												"免费电话(" + phone + ")")
										.withValue(Data.DATA4, phone)
										.withValue(Data.DATA5,
												cursor2.getString(1))
										.build());
							} else {
								// New raw contact in the app's account; the two following inserts
								// point to it by back-reference to operation 0 of this batch.
								operations.add(ContentProviderOperation
										.newInsert(
												RawContacts.CONTENT_URI)
										.withValue(
												RawContacts.ACCOUNT_TYPE,
												"com.handbb.app")
										.withValue(
												RawContacts.ACCOUNT_NAME,
												"handbb")
										.withValue(
												RawContacts.AGGREGATION_MODE,
												RawContacts.AGGREGATION_MODE_DEFAULT)
										.build());
								operations
										.add(ContentProviderOperation
												.newInsert(
														Data.CONTENT_URI)
												.withValueBackReference(
														Data.RAW_CONTACT_ID,
														0)
												.withValue(
														Data.MIMETYPE,
														StructuredName.CONTENT_ITEM_TYPE)
												.withValue(
														StructuredName.DISPLAY_NAME,
														cursor2
																.getString(1))
												.build());
								// DATA4 holds the normalized number and DATA5 the display name;
								// HandleContentActivity reads these back.
								operations
										.add(ContentProviderOperation
												.newInsert(
														Data.CONTENT_URI)
												.withValueBackReference(
														Phone.RAW_CONTACT_ID,
														0)
												.withValue(
														Data.MIMETYPE,
														"vnd.android.cursor.item/com.handbb.app.phone")
												.withValue(Phone.TYPE, "掌上宝免费电话")
												.withValue(Phone.LABEL,
														"免费电话(" + phone + ")")
												.withValue(Data.DATA4, phone)
												.withValue(Data.DATA5,
														cursor2.getString(1))
												.build());
							}
							// 注意：只更新正常同步的的联系人
							if (operations.size() > 0) {
								ContentProviderResult[] results = null;
								results = contentResolver.applyBatch(
										"com.android.contacts", operations);
								// More than one operation means the three-insert path; its last
								// result is the phone data row, queried for the new raw contact
								// ID.
								if (results.length > 0 && operations.size() > 1) {
									operations.clear();
									Cursor cursor3 = contentResolver.query(
											results[results.length - 1].uri,
											new String[] { Data.RAW_CONTACT_ID }, null,
											null, null);
									if (cursor3 != null) {
										if (cursor3.moveToNext()) {
											String id2 = cursor3.getString(0);
											hashMap.put(contactId, id2);
											// KEEP_TOGETHER joins the device's raw contact (column
											// 3) with the new one, so both show as one contact.
											operations
													.add(ContentProviderOperation
															.newUpdate(
																	AggregationExceptions.CONTENT_URI)
															.withValue(
																	AggregationExceptions.TYPE,
																	AggregationExceptions.TYPE_KEEP_TOGETHER)
															.withValue(
																	AggregationExceptions.RAW_CONTACT_ID1,
																	cursor2
																			.getString(3))
															.withValue(
																	AggregationExceptions.RAW_CONTACT_ID2,
																	id2)
															.build());
											contentResolver.applyBatch(
													"com.android.contacts",
													operations);
										}
										cursor3.close();
									}
								}
								// Cleared after each row, so the next row's batch starts empty.
								operations.clear();
							}
						}
					}
				}
				// Preferences are committed once, after every row is processed.
				editor.commit();
				cursor2.close();
			}
			// Re-enables the observer and clears syncing so later contact edits start a reconcile
			// pass.
			ContactSyncHelper.registerObserver(context);
			ContactSyncHelper.syncing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
