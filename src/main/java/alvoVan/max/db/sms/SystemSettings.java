package alvoVan.max.db.sms;

import android.content.ContentValues;
import android.database.Cursor;

import alvoVan.max.database.DataStore;
import alvoVan.max.database.SystemTable;

/**
 * HBSystem is handled as a table with a single row: readers take the first row, and writers change
 * every row.
 */
public final class SystemSettings {

    private static DataStore database = new DataStore();

    public static String getFlag() {
        return readSetting("f");
    }

    public static boolean setFlag(String s) {
        return updateSetting("f", s);
    }

    /**
     * Only updates the existing rows and never inserts one, so it returns false when the table is
     * empty. The key must be an existing column name.
     */
    private static boolean updateSetting(String s, String s1) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(s, s1);
        return database.update("HBSystem", contentvalues, null, null) > 0;
    }

    public static String getUserPhone() {
        return readSetting("userPhone");
    }

    public static boolean setUserPhone(String s) {
        return updateSetting("userPhone", s);
    }

    public static String getAccount() {
        return readSetting("account");
    }

    public static boolean setAccount(String s) {
        return updateSetting("account", s);
    }

    public static String getPassword() {
        return readSetting("password");
    }

    public static boolean setPassword(String s) {
        return updateSetting("password", s);
    }

    public static  String getUserLevel() {
        return   readSetting("userlevel");
    }

    public static boolean setUserLevel(String nickname) {
        return  updateSetting("userlevel", nickname);
    }

    public static String getNickname() {
        return  readSetting("nickname");
    }

    public static boolean setNickname(String nickname) {
        return  updateSetting("nickname", nickname);
    }

    public static String getTelecomCmwapDomain() {
        return readSetting("telecomCmwapdomain");
    }

    public static boolean setTelecomCmwapDomain(String cmwapDomain) {
        return updateSetting("telecomCmwapdomain", cmwapDomain);
    }

    public static String getRunTimes() {
        return readSetting("runTimes");
    }

    public static  boolean setRunTimes(String runTimes) {
        return updateSetting("runTimes", runTimes);
    }

    /**
     * Returns "" when there are no rows or on any error, and the stored value (possibly null)
     * otherwise. The key has to be one of SystemTable.ALL_COLUMNS, or getColumnIndexOrThrow throws
     * and "" is returned.
     */
    private static String readSetting(String s) {
        String s1 = "";
        try {
            Cursor cursor = database.query("HBSystem", SystemTable.ALL_COLUMNS, null, null, null);
            if(cursor.moveToFirst())
                s1 = cursor.getString(cursor.getColumnIndexOrThrow(s));
            // Skipped when an exception is thrown above, so in that case the cursor is left open.
            cursor.close();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return s1;
    }
}
