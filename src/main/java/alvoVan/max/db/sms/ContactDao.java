/*
 * Stores and reads rows of the HBCommonContact table through one shared DataStore. insertContact
 * flattens a ContactInfo into a row, joining its phone list with commas, and getAll reads every
 * row back into SearchResult objects, splitting the numbers again. Lookups and deletes match on
 * contact_id or account, and every query goes through queryContacts, which sets the table, the
 * ContactTable columns and a descending display_name order. Most failures are caught and printed,
 * so callers get 0, -1 or an empty list instead of an exception.
 */
package alvoVan.max.db.sms;

import android.content.ContentValues;
import android.database.Cursor;

import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.database.ContactTable;
import alvoVan.max.database.DataStore;
import alvoVan.max.db.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao {

	private static DataStore dbHelper = new DataStore();

	/**
	 * Deletes every row whose contact_id equals contactId. The int is concatenated straight into
	 * the where clause rather than bound as an argument. Returns the number of rows removed, or 0
	 * if the delete throws.
	 */
	public static int deleteByContactId(int contactId) {
		int row = 0;
		try {
			row = dbHelper.delete("HBCommonContact", "contact_id="
					+ contactId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/** Removes the contact from the common contacts; the number of rows removed, 0 on failure. */
	public static int countByContactId(int contactId) {
		return deleteByContactId(contactId);
	}

	/**
	 * Returns the id column of the first matching row. It matches on account when account is
	 * non-empty and otherwise on contact_id. If both are null or empty, the condition stays null,
	 * so every row matches and the first row in descending display_name order wins. Returns -1
	 * when nothing matches or the query throws.
	 */
	public static int findIdByAccountOrContact(String account, String contact_id) {
		int result = -1;

		try {
			Cursor cursor = null;
			String condition = null;
			String[] args = null;

			if (account != null && !"".equals(account)) {
				condition = "account=?";
				args = new String[] { account };
			} else if (contact_id != null && !"".equals(contact_id)) {
				condition = "contact_id=?";
				args = new String[] { contact_id };
			}

			cursor = queryContacts(condition, args);

			if (cursor != null && cursor.getCount() > 0) {
				int columnIndex = -1;
				cursor.moveToFirst();

				columnIndex = cursor.getColumnIndex("id");
				result = cursor.getInt(columnIndex);

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Column mapping used here is read back by getAll: id goes to contact_id, phoneCount to
	 * raw_contact_id, key to account, and the joined phones to number. The field columns are
	 * filled with empty strings. No exception is caught here.
	 */
	public static long insertContact(ContactInfo contactInfo) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactInfo.id);
		values.put("raw_contact_id",
				contactInfo.phoneCount);
		values.put("account", contactInfo.key);
		values.put("display_name", contactInfo.name);
		values.put("number",
				joinNumbers(contactInfo.phones));
		values.put("field1", "");
		values.put("field2", "");
		values.put("field3", "");
		values.put("field4", "");
		values.put("field5", "");
		return dbHelper.insert("HBCommonContact", values);
	}

	/**
	 * Joins with commas and no trailing separator, so ["123","456"] gives "123,456" and an empty
	 * list gives "". A null list throws inside the try, which is caught, and "" is returned.
	 */
	private static String joinNumbers(List<String> numbers) {
		StringBuilder builder = new StringBuilder();
		try {
			int i = 0;
			while (true) {
				if (i >= numbers.size())
					return builder.toString();
				if (builder.length() > 0)
					builder.append(",");
				builder.append(numbers.get(i));
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Reverses the mapping of insertContact onto SearchResult setters: id goes to page, contact_id
	 * to pageSize, raw_contact_id to total, display_name to keyword, account to source, and number
	 * to items. Returns an empty list when there are no rows or the query throws.
	 */
	public static ArrayList<SearchResult> getAll() {
		ArrayList<SearchResult> result = new ArrayList<SearchResult>();

		try {
			Cursor cursor = queryContacts(null, null);

			if (cursor != null) {
				int indexId = cursor.getColumnIndex("id");

				int indexStartIndex = cursor
						.getColumnIndex("contact_id");

				int indexTotal = cursor
						.getColumnIndex("raw_contact_id");

				int indexName = cursor
						.getColumnIndex("display_name");

				int indexSource = cursor.getColumnIndex("account");

				int indexItems = cursor.getColumnIndex("number");

				if (cursor.moveToFirst()) {
					do {
						SearchResult searchResult = new SearchResult();

						searchResult.setPage(cursor.getInt(indexId));

						searchResult.setPageSize(cursor.getInt(indexStartIndex));

						searchResult.setTotal(cursor.getInt(indexTotal));

						searchResult.setKeyword(cursor.getString(indexName));

						searchResult
								.setSource(cursor.getString(indexSource));

						searchResult.setItems(splitNumbers(cursor.getString(indexItems)));

						result.add(searchResult);
					} while (cursor.moveToNext());
				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Inverse of joinNumbers: "123,456" gives ["123","456"]. String.split turns "" into one empty
	 * element, so an empty number column yields [""]. A null text is caught and yields an empty
	 * list.
	 */
	private static ArrayList<String> splitNumbers(String text) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			String[] numbers = text.split(",");
			for (int i = 0; i < numbers.length; i++)
				list.add(numbers[i]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Every read in this class uses these columns and this order, so findIdByAccountOrContact's
	 * first row is the one with the greatest display_name.
	 */
	private static Cursor queryContacts(String condition, String[] args) {
		return dbHelper.query("HBCommonContact", ContactTable.columns,
				condition, args, "display_name desc");
	}
}
