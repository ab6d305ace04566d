package alvoVan.max.database;

import android.content.ContentValues;
import android.content.Context;

import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.List;

/**
 * The free-call friends kept in table friend_tables, one row per account.
 */
public final class ContactDao {

	public static final String TABLE = "friend_tables";

	/**
	 * Column order must match columnTypes index for index.
	 */
	public static final String[] columns = { "id", "account", "name", "phones", "nickname", "remark",
			"level", "status", "signature", "avatar" };
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "INTEGER", "INTEGER", "VARCHAR", "VARCHAR" };

	private DataStore dataStore = new DataStore();

	public ContactDao(Context context) {
	}

	public int clearTable(String table) {
		return dataStore.delete(table, null, null);
	}

	/** @return the new row id, -1 on failure */
	public long insert(ContactInfo info) {
		return dataStore.insert(TABLE, toValues(info));
	}

	public void insertFriends(List<ContactInfo> friends) {
		for (ContactInfo info : friends) {
			insert(info);
		}
	}

	public int deleteByAccount(String account) {
		return dataStore.delete(TABLE, "account=?", new String[] { account });
	}

	public int deleteFriend(String account) {
		return deleteByAccount(account);
	}

	/** Updates the friend's row, or adds one when the account has none yet. */
	public void saveFriend(ContactInfo info) {
		if (dataStore.update(TABLE, toValues(info), "account=?", new String[] { info.key }) == 0) {
			insert(info);
		}
	}

	public void saveFriends(List<ContactInfo> friends) {
		for (ContactInfo info : friends) {
			saveFriend(info);
		}
	}

	private static ContentValues toValues(ContactInfo info) {
		ContentValues values = new ContentValues();
		values.put("account", info.key);
		values.put("name", info.name);
		StringBuilder phones = new StringBuilder();
		for (String phone : info.phones) {
			if (phones.length() > 0) {
				phones.append(",");
			}
			phones.append(phone);
		}
		values.put("phones", phones.toString());
		values.put("nickname", info.nickname);
		values.put("remark", info.remark);
		values.put("level", info.level);
		values.put("status", info.status);
		values.put("signature", info.signature);
		values.put("avatar", info.avatar);
		return values;
	}
}
