/*
 * Incremental pass that realigns the app's account with device phone numbers after a change. It
 * loads the phone-row ID to number map saved in id_phone; an empty map means nothing was recorded,
 * so the account is rebuilt and a full sync started instead. Otherwise it walks the phone rows of
 * eligible contacts: a known row with a changed number becomes an update, an unknown row is
 * inserted as in PhoneSyncThread, and each matched row is dropped from the map. Entries still in
 * the map afterwards were not seen and are deleted, sparing contacts that still hold the same
 * number.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 联系人对比同步 线程.
 * 
 */
final class ContactReconcileThread extends Thread {

    /**
     * Context for preferences, the content resolver and the ContactSyncHelper calls.
     */
    final Context context;

    ContactReconcileThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Same file PhoneSyncThread fills: key is a phone row's _id, value the normalized
            // number stored for it.
            SharedPreferences idPhones = context.getSharedPreferences(
                    "id_phone",
                    Context.MODE_PRIVATE);
            // This map is changed below: each matched row ID is removed, so what is left after the
            // walk is the set of recorded rows not seen this pass.
            @SuppressWarnings("unchecked")
            Map<String, String> idPhoneMap = (HashMap<String, String>) idPhones
                    .getAll();

            // No recorded numbers: treat the account as unsynced, remove it and, if re-adding
            // succeeds, run a full sync instead of diffing.
            if (idPhoneMap == null || idPhoneMap.isEmpty()) {
                // 没有已同步的号码时，重建账户并重新同步
                ContactSyncHelper.removeAccount(context);
                if (ContactSyncHelper.addAccount(context)) {
                    ContactSyncHelper.syncPhoneContacts(context);
                }
            } else {

                // Contact ID to raw contact created in this pass. It starts empty each run, so a
                // contact synced earlier that gains a number gets a new raw contact, and a second
                // new number for it in the same pass joins that one.
                Map<String, String> account = new HashMap<String, String>();
                // Maps each number to the contacts that still hold it.
                Map<String, List<String>> holders = new HashMap<String, List<String>>();
                // Edits to id_phone are collected here and committed once, after the walk.
                SharedPreferences.Editor editor = idPhones.edit();

                ContentResolver cr = context.getContentResolver();
                // Contact IDs eligible for sync, each kept once even when several raw contacts
                // share it.
                List<String> contacts = new ArrayList<String>();

                // 只同步正常的联系人
                final String[] SYNC_CONTACTS_PROJ = {
                        RawContacts.CONTACT_ID,
                        RawContacts._ID,
                        RawContacts.ACCOUNT_TYPE,
                };
                // Excludes deleted raw contacts and those whose aggregation mode is "3"; phone
                // rows of contacts left out here are skipped in the walk.
                final String SYNC_CONTACTS_WHERE =
                        RawContacts.AGGREGATION_MODE
                                + "!=?" + " AND " + RawContacts.DELETED + "!=1";
                final String[] SYNC_CONTACTS_WHERE_ARGS = {
                    "3"
                };
                Cursor cursor1 = cr.query(RawContacts.CONTENT_URI, SYNC_CONTACTS_PROJ,
                        SYNC_CONTACTS_WHERE, SYNC_CONTACTS_WHERE_ARGS, null);
                if (cursor1 != null) {
                    while (cursor1.moveToNext()) {
                        String contactIdStr = cursor1.getString(0);
                        if (!contacts.contains(contactIdStr)) {
                            contacts.add(contactIdStr);
                        }
                    }
                    cursor1.close();
                }

                // Read by position below: 0 contact ID, 1 display name, 2 number, 3 raw contact
                // ID, 4 phone row _id.
                final String[] SORT = {
                        Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
                        Phone.RAW_CONTACT_ID, Phone._ID,
                };
                // Only standard phone rows come back, so the app's own custom-mimetype rows are
                // never walked and re-synced.
                Cursor cursor2 = cr.query(Phone.CONTENT_URI, SORT, null,
                        null, null);

                // Inserts for the current row only; applied and cleared row by row.
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                // Updates and deletes, held until after the walk and the preference commit, then
                // applied together as one batch.
                ArrayList<ContentProviderOperation> operations2 = new ArrayList<ContentProviderOperation>();
                // 已记录的号码有变化时更新，未记录的号码作为新记录插入
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {
                        String contactIdStr = cursor2.getString(0);
                        // 过滤聚合联系人，默认设备只允许同步正常的联系人
                        if (contacts.contains(contactIdStr)) {
                            // Same normalization and validation as PhoneSyncThread, so keys and
                            // numbers compare with what it stored.
                            String phoneNumberStr = ContactSyncHelper.normalizePhone(
                                    cursor2.getString(2)
                            );
                            if (ContactSyncHelper.isValidPhone(phoneNumberStr)) {
                                // Every contact that now holds this number, used later to keep
                                // their rows when an old record of the same number is deleted; a
                                // contact holding the number twice appears twice.
                                if (!holders.containsKey(phoneNumberStr)) {
                                    holders.put(phoneNumberStr, new ArrayList<String>());
                                }
                                holders.get(phoneNumberStr).add(contactIdStr);
                                // phoneId 为主键ID, 特殊处理
                                String phoneId = cursor2.getString(4);
                                // Row seen before: drop it from the leftovers; only a differing
                                // number needs an update, and an unchanged one writes nothing.
                                if (idPhoneMap.containsKey(phoneId)) {
                                    String mapPhoneStr = idPhoneMap.get(phoneId);
                                    idPhoneMap.remove(phoneId);
                                    // Example: row 55 stored as 13800138000 now reads 13900139000;
                                    // the update targets this contact's app row whose DATA4 is the
                                    // old number, rewrites DATA4 and the label, and leaves DATA5
                                    // unchanged.
                                    if (!phoneNumberStr.equals(mapPhoneStr)) {
                                        // 号码有变化，更新标签和号码
                                        operations2.add(ContentProviderOperation
                                                .newUpdate(Data.CONTENT_URI)
                                                .withValue(Phone.LABEL,
                                                        "免费电话("
                                                                + phoneNumberStr
                                                                + ")")
                                                .withValue(Data.DATA4,
                                                        phoneNumberStr)
                                                .withSelection(
                                                        Data.MIMETYPE
                                                                + " =? AND "
                                                                + Phone.CONTACT_ID
                                                                + " =? AND "
                                                                + Data.DATA4
                                                                + "=?",
                                                        new String[] {
                                                                "vnd.android.cursor.item/com.handbb.app.phone",
                                                                contactIdStr,
                                                                mapPhoneStr
                                                        }).build());
                                        // 记录新号码
                                        editor.putString(
                                                cursor2.getString(4),
                                                phoneNumberStr);
                                    }
                                } else {
                                    // 新号码，记录并插入
                                    editor.putString(cursor2.getString(4),
                                            phoneNumberStr);
                                    // Unknown row ID means a new number: reuse the raw contact
                                    // created earlier in this pass for the same contact if there
                                    // is one, else build the three-insert group below.
                                    if (account.containsKey(contactIdStr)) {
                                        // Single data insert into the raw contact recorded in
                                        // account, with DATA4 holding the number and DATA5 the
                                        // display name, the columns HandleContentActivity reads.
                                        operations.add(ContentProviderOperation
                                                .newInsert(Data.CONTENT_URI)
                                                .withValue(
                                                        Phone.RAW_CONTACT_ID,
                                                        account.get(contactIdStr))
                                                .withValue(Data.MIMETYPE,
                                                        "vnd.android.cursor.item/com.handbb.app.phone")
                                                .withValue(Phone.TYPE,
                                                        "掌上宝免费电话")
                                                .withValue(Phone.LABEL,
                                                        "免费电话("
                                                                + phoneNumberStr
                                                                + ")")
                                                .withValue(Data.DATA4,
                                                        phoneNumberStr)
                                                .withValue(
                                                        Data.DATA5,
                                                        cursor2.getString(1))
                                                .build());
                                    } else {
                                        // Operation 0 of the group: a raw contact in the app's
                                        // account, which the two data inserts point to by
                                        // back-reference.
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
                                        // Name row, so the new raw contact carries the device
                                        // contact's display name.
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
                                        // Phone row of the app's mimetype; as the last operation
                                        // of the group, its result is the one queried afterwards.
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
                                                        .withValue(Phone.TYPE,
                                                                "掌上宝免费电话")
                                                        .withValue(
                                                                Phone.LABEL,
                                                                "免费电话("
                                                                        + phoneNumberStr
                                                                        + ")")
                                                        .withValue(Data.DATA4,
                                                                phoneNumberStr)
                                                        .withValue(
                                                                Data.DATA5,
                                                                cursor2
                                                                        .getString(1))
                                                        .build());
                                    }
                                }

                                // 注意：只更新正常同步的的联系人
                                if (operations.size() > 0) {
                                    ContentProviderResult[] results = null;
                                    // Applied per row, not once at the end, so the new raw contact
                                    // ID can be read before the next row of the same contact needs
                                    // it.
                                    results = cr.applyBatch(
                                            "com.android.contacts", operations);
                                    if (results.length > 0) {
                                        // Only the three-insert group has more than one operation;
                                        // a single data insert needs no follow-up.
                                        if (operations.size() > 1) {
                                            operations.clear();
                                            // The last result URI is the new phone data row; its
                                            // RAW_CONTACT_ID is the raw contact the back-reference
                                            // resolved to.
                                            Cursor cursor3 = cr.query(
                                                    results[results.length - 1].uri,
                                                    new String[] {
                                                        Data.RAW_CONTACT_ID
                                                    }, null, null, null);
                                            if (cursor3 != null) {
                                                if (cursor3.moveToNext()) {
                                                    String id = cursor3
                                                            .getString(0);
                                                    // Later new numbers of this contact in this pass go
                                                    // into the same raw contact.
                                                    account.put(contactIdStr, id);
                                                    // KEEP_TOGETHER joins the device's raw contact
                                                    // (column 3) with the new one into one contact; the
                                                    // delete step's holder exclusion compares against
                                                    // that shared contact ID.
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
                                                                            id)
                                                                    .build());
                                                    cr.applyBatch(
                                                            "com.android.contacts",
                                                            operations);
                                                }
                                                cursor3.close();
                                            }
                                        }
                                    }
                                    // Empties the list whether or not a batch ran, so the next row
                                    // starts fresh.
                                    operations.clear();
                                }
                            }
                        }
                    }
                    cursor2.close();
                    operations.clear();

                    // 以上完成全部更新信息

                    // 对剩余记录做删除操作（某一电话记录已经在通讯录中删除）
                    if (!idPhoneMap.isEmpty()) {
                        // Entries left here were recorded before but not matched this pass: the
                        // phone row was deleted, its number became invalid, or its contact was
                        // filtered out.
                        Set<Entry<String, String>> entries = idPhoneMap.entrySet();
                        for (Iterator<Entry<String, String>> iterator = entries
                                .iterator(); iterator.hasNext();) {
                            Map.Entry<String, String> entry = iterator.next();
                            // Forget the row ID so later passes don't treat it as a leftover
                            // again.
                            editor.remove(entry.getKey());
                            // The number's row stays on the contacts that still hold it.
                            List<String> args = new ArrayList<String>();
                            args.add("vnd.android.cursor.item/com.handbb.app.phone");
                            args.add(entry.getValue());
                            // One contact_id!=? clause per holder. Example: old number X with
                            // holders[X] = [B] gives the selection mimetype=? AND data4=? AND
                            // contact_id!=? with args (mime, X, B), so only rows outside contact B
                            // are deleted.
                            StringBuilder others = new StringBuilder();
                            if (holders.containsKey(entry.getValue())) {
                                for (String holder : holders.get(entry.getValue())) {
                                    others.append(" AND ").append(Phone.CONTACT_ID).append("!=?");
                                    args.add(holder);
                                }
                            }
                            // Deletes by the old number, not by row ID, so every app row with that
                            // number on a contact that no longer holds it is removed.
                            operations2.add(ContentProviderOperation
                                    .newDelete(Data.CONTENT_URI)
                                    .withSelection(
                                            Data.MIMETYPE
                                                    + " =? AND " + Data.DATA4
                                                    + "=?" + others,
                                            args.toArray(new String[args.size()])).build());
                        }
                    }
                    // Committed before the update and delete batch runs, so if that batch throws,
                    // the saved map already reflects this pass.
                    editor.commit();
                    if (operations2.size() > 0) {
                        // Updates queued during the walk run before the deletes added after it.
                        cr.applyBatch("com.android.contacts", operations2);
                    }
                }
                // Reached only on the diff path; on an exception the catch below does the same.
                ContactSyncHelper.registerObserver(context);
                ContactSyncHelper.syncing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a failed batch or a failure on the rebuild path, still
            // re-registers the observer and clears syncing so later contact changes are noticed.
            ContactSyncHelper.registerObserver(context);
            ContactSyncHelper.syncing = false;
        }
    }
}
