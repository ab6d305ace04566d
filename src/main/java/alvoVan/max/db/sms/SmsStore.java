package alvoVan.max.db.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talretor.hb.bakapp.bean.AppConstants;

import alvoVan.max.database.DataStore;
import alvoVan.max.database.SmsColumns;
import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.model.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SmsStore {

    private static DataStore database = new DataStore();

    public static int deleteSms(String[] wheres, String[] values) {
        int i = 0;
        // Null arrays or arrays of different lengths delete nothing and return 0. Any failure in
        // the delete is also swallowed, and 0 is returned.
        if(wheres != null && values != null && wheres.length == values.length)
            try {
                // Builds "w1=? and w2=? and ... wn=?", so every entry in wheres is a column name
                // and values supplies the matching arguments in the same order. An empty array has
                // no last element, and the exception this raises is caught below, so the method
                // returns 0.
                String s = "";
                for(int j = 0; j < wheres.length - 1; j++)
                    s = s + wheres[j] + "=? and ";

                s = s + wheres[wheres.length - 1] + "=?";
                i = database.delete("HBSMS", s, values);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        return i;
    }

    /**
     * Stores a conversation as an "sms" row. Each ConversationInfo getter is written to the HBSMS
     * column placed beside it, and readSmsWithSettings and readSmsRows read those columns back by
     * position, so changing this mapping means changing those readers too.
     */
    public static long insertSms(ConversationInfo conversationbean, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("thread_id", conversationbean.getTitle());
        contentvalues.put("address", conversationbean.getSubtitle());
        contentvalues.put("person", conversationbean.getLastMessage());
        contentvalues.put("date", conversationbean.getLastTime());
        contentvalues.put("protocol", conversationbean.getDraft());
        contentvalues.put("read", conversationbean.getAvatar());
        contentvalues.put("status", conversationbean.getPhone());
        contentvalues.put("type", conversationbean.getAccount());
        contentvalues.put("reply_path_present", conversationbean.getNickname());
        contentvalues.put("subject", conversationbean.getRemark());
        contentvalues.put("body", conversationbean.getGroupName());
        contentvalues.put("service_center", conversationbean.getSignature());
        contentvalues.put("msg_type", "sms");
        // Only field1 carries data for sms rows; the other extra fields are stored as empty
        // strings, not null.
        contentvalues.put("field1", s);
        contentvalues.put("field2", "");
        contentvalues.put("field3", "");
        contentvalues.put("field4", "");
        contentvalues.put("field5", "");
        return database.insert("HBSMS", contentvalues);
    }

    /**
     * Stores a push message as a "msg" row. Time, read flag and key are turned into strings here,
     * and readImMessages parses date back with Long.parseLong, so date has to stay a decimal
     * epoch-millisecond string.
     */
    public static long insertMsg(PushMessage msgbean) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("address", msgbean.getInfo());
        contentvalues.put("person", msgbean.getSender());
        contentvalues.put("date", msgbean.getTime().getTime() + "");
        contentvalues.put("read", msgbean.isRead() + "");
        contentvalues.put("type", msgbean.getKey() + "");
        contentvalues.put("subject", msgbean.getExtra());
        contentvalues.put("body", msgbean.getShowText());
        contentvalues.put("service_center", msgbean.getTag());
        contentvalues.put("msg_type", "msg");
        contentvalues.put("field1", msgbean.getSubtitle());
        contentvalues.put("field2", msgbean.getUrl());
        contentvalues.put("field3", msgbean.getTitle());
        contentvalues.put("field4", msgbean.getContent());
        contentvalues.put("field5", msgbean.getName());
        return database.insert("HBSMS", contentvalues);
    }

    /**
     * Gives "today HH:mm" for the same weekday under 24 h old, "yesterday HH:mm" for the previous
     * weekday under 48 h old, otherwise M/d HH:mm this year or yyyy/M/d HH:mm earlier. For
     * example, now Monday 01:00 and date Sunday 23:00 gives l = 7200 and (1 + 6) % 7 = 0, so the
     * result is yesterday.
     */
    public static String formatDate(Date date) {
        Date date1 = new Date();
        int i = date1.getDay();
        int j = date.getDay();
        long l = (date1.getTime() - date.getTime()) / 1000L;
        if(l < 86400L && i == j)
            return "今天  " + formatWithPattern(date, "HH:mm");
        // day of week wraps from Sunday (0) back to Saturday (6)
        if(l < 172800L && (i + 6) % 7 == j)
            return "昨天 " + formatWithPattern(date, "HH:mm");
        if(date1.getYear() == date.getYear())
            return formatWithPattern(date, "M/d HH:mm");
        else
            return formatWithPattern(date, "yyyy/M/d HH:mm");
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
     */
    private static String formatWithPattern(Date date, String s) {
        return (new SimpleDateFormat(s)).format(date);
    }

    // double quotes inside a literal are escaped by doubling them
    private static String escapeQuotes(String s) {
        return s == null ? null : s.replace("\"", "\"\"");
    }
    
    public static List<PushMessage> getUnreadBusiMessages()
    {
    	String query = "";
	    query += "select * from HBSMS where ";
	    // The user id is put inside a quoted literal, so embedded quotes must be doubled first.
	    query += "userid = \"" + escapeQuotes(ServerConfig.getNickname()) + "\"";
	    query = query + " AND read=\"false\"";
	    query = query + " AND type=\"busi\"";
	    // the query runs twice; the first result is discarded
	    readImMessages(database.rawQuery(query));
    	return readImMessages(database.rawQuery(query));
    }

    public static List<ConversationInfo> getSmsConversations(Context context) {
        String query = "";
        // COUNT(DISTINCT address) adds an extra column after the table's own columns. With GROUP
        // BY address this gives one row per address, and readSmsWithSettings reads that row by
        // column position.
        query += "SELECT *, COUNT(DISTINCT ";
        query = query + "address";
        query += ")";
        query = query + " FROM ";
        query += "HBSMS";
        query = query + " WHERE userid = \"" + escapeQuotes(ServerConfig.getNickname())+"\"";
        query = query + " AND msg_type = \"sms\"";
        query = query + " GROUP BY ";
        query = query + "address";
        query = query + " ORDER BY ";
        query = query + "date";
        query = query + " DESC";
        Cursor cursor = database.rawQuery(query);
        List<ConversationInfo> list = readSmsWithSettings(context, cursor);
        return list;
    }

    /**
     * Returns null when the cursor is null, and an empty list when it has no rows. Columns 0 to 14
     * are read by position, so this depends on the HBSMS column order. The cursor is not closed
     * here.
     */
    private static List<ConversationInfo> readSmsWithSettings(Context context, Cursor cursor) {
        List<ConversationInfo> list;
        if(cursor == null)
            list = null;
        else {
            list = new ArrayList<ConversationInfo>();
            if(cursor.moveToFirst()) {
                do {
                    ConversationInfo conversationbean = new ConversationInfo();
                    conversationbean.setConversationId(cursor.getLong(0));
                    conversationbean.setTitle(cursor.getString(1));
                    conversationbean.setSubtitle(cursor.getString(2));
                    conversationbean.setLastMessage(cursor.getString(3));
                    conversationbean.setLastTime(cursor.getString(4));
                    conversationbean.setDraft(cursor.getString(5));
                    conversationbean.setAvatar(cursor.getString(6));
                    conversationbean.setPhone(cursor.getString(7));
                    conversationbean.setAccount(cursor.getString(8));
                    conversationbean.setNickname(cursor.getString(9));
                    conversationbean.setRemark(cursor.getString(10));
                    conversationbean.setGroupName(cursor.getString(11));
                    conversationbean.setSignature(cursor.getString(12));
                    conversationbean.setTag(cursor.getString(13));
                    conversationbean.setNote(cursor.getString(14));
                    // The unread count comes from shared preferences keyed by address (the
                    // subtitle), not from the table, and is 0 when the key is absent.
                    conversationbean.setUnreadCount(context.getSharedPreferences(AppConstants.unreadNumKey, Context.MODE_PRIVATE).getInt(conversationbean.getSubtitle(), 0));
                    list.add(conversationbean);
                } while(cursor.moveToNext());
            }
        }
        return list;
    }
    
    /**
     * Columns are found by name, so column order does not matter, but a null or non-numeric date
     * string throws NumberFormatException. A null cursor gives an empty list.
     */
    private static List<PushMessage> readImMessages(Cursor cursor) {
        List<PushMessage> msgbeans = new ArrayList<PushMessage>();
        PushMessage msgbean = null;
        while (cursor != null && cursor.moveToNext()) {
        	msgbean = new PushMessage();
            msgbean.setPriority(cursor.getInt(cursor.getColumnIndex("id")));
            msgbean.setTime(new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("date")))));
            msgbean.setInfo(cursor.getString(cursor.getColumnIndex("address")));
            msgbean.setExtra(cursor.getString(cursor.getColumnIndex("subject")));
            msgbean.addShowItem(cursor.getString(cursor.getColumnIndex("body")));
            msgbean.setKey(cursor.getString(cursor.getColumnIndex("type")));
            msgbean.setSender(cursor.getString(cursor.getColumnIndex("person")));
            msgbean.setTag(cursor.getString(cursor.getColumnIndex("service_center")));
            msgbean.setSubtitle(cursor.getString(cursor.getColumnIndex("field1")));
            msgbean.setUrl(cursor.getString(cursor.getColumnIndex("field2")));
            msgbean.setTitle(cursor.getString(cursor.getColumnIndex("field3")));
            msgbean.setContent(cursor.getString(cursor.getColumnIndex("field4")));
            msgbean.setName(cursor.getString(cursor.getColumnIndex("field5")));
            msgbeans.add(msgbean);
        }
        return msgbeans;
	}
    
    public static void markRead(String id)
    {
    	ContentValues cv = new ContentValues();
    	// Stores boolean true, but getUnreadBusiMessages looks for read="false" as a string, so
    	// both writers and readers have to agree on how this column is encoded.
    	cv.put("read", true);
    	String where = "id= ?";
    	String [] condition = {id};
    	database.update("HBSMS", cv, where, condition);
    }
    
    public static List<PushMessage> getMsgConversations()
    {
        String query = "";
        // One row per type, in the same way as the sms conversation query groups by address.
        query += "SELECT *, COUNT(DISTINCT ";
        query = query + "type";
        query += ")";
        query = query + " FROM ";
        query += "HBSMS";
        query = query + " WHERE userid = \"" + escapeQuotes(ServerConfig.getNickname())+"\"";
        query = query + " AND msg_type = \"msg\"";
        query = query + " GROUP BY ";
        query = query + "type";
        query = query + " ORDER BY ";
        query = query + "date";
        query = query + " DESC";
        Cursor cursor = database.rawQuery(query);
        List<PushMessage> msgbeans = readImMessages(cursor);
        return msgbeans;
    }

    /**
     * Unlike readSmsWithSettings, this throws on a null cursor and leaves the unread count unset.
     */
    private static List<ConversationInfo> readSmsRows(Cursor cursor) {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();

        while(cursor.moveToNext()) {
            ConversationInfo conversationbean = new ConversationInfo();
            conversationbean.setConversationId(cursor.getLong(0));
            conversationbean.setTitle(cursor.getString(1));
            conversationbean.setSubtitle(cursor.getString(2));
            conversationbean.setLastMessage(cursor.getString(3));
            conversationbean.setLastTime(cursor.getString(4));
            conversationbean.setDraft(cursor.getString(5));
            conversationbean.setAvatar(cursor.getString(6));
            conversationbean.setPhone(cursor.getString(7));
            conversationbean.setAccount(cursor.getString(8));
            conversationbean.setNickname(cursor.getString(9));
            conversationbean.setRemark(cursor.getString(10));
            conversationbean.setGroupName(cursor.getString(11));
            conversationbean.setSignature(cursor.getString(12));
            conversationbean.setTag(cursor.getString(13));
            conversationbean.setNote(cursor.getString(14));
            list.add(conversationbean);
        }

        return list;
    }
    
    public static List<PushMessage> getMsgByType(String type)
    {
     
        String query = "";
        query = query + "SELECT *  FROM HBSMS WHERE userid = \"" + escapeQuotes(ServerConfig.getNickname())+"\"";
        query = query + " AND msg_type = \"msg\"";
        // double quotes inside the literal are escaped by doubling them
        query = query + " AND type = \"" + (type == null ? null : type.replace("\"", "\"\"")) + "\"";
        query = query + " ORDER BY ";
        query = query + "date";
        query = query + " DESC";
        Cursor cursor = database.rawQuery(query);
        return readImMessages(cursor);
    }

    public static List<ConversationInfo> querySmsByColumns(String[] columns, String[] selectArgs) {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        // Only columns[0] and selectArgs[0] are used. Any further entries are ignored, as long as
        // both arrays have the same length. An empty array throws, and that exception is caught
        // here, so the result is an empty list.
        if(columns == null || selectArgs == null || columns.length != selectArgs.length)
            return list;
        try {
        	// The filter is always narrowed to the current user through the second bound argument.
        	String select = columns[0] + " =? and userid = ? ";
        	String[] selectargs = new String[2];
        	selectargs[0] = selectArgs[0];
        	selectargs[1] = ServerConfig.getNickname();
            Cursor cursor = database.query("HBSMS", SmsColumns.ALL_COLUMNS, select, selectargs, "date asc");
            list = SmsStore.readSmsRows(cursor);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }


}
