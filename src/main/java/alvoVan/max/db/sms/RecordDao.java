/*
 * Keeps call records in two stores: the app's HBRecord table, reached through a shared DataStore,
 * and the Android call log, reached through a ContentResolver. Rows from both are turned into
 * ChatMessage objects. App rows get chat type 2 and keep their date as a yyyy-MM-dd HH:mm:ss
 * string, while call-log rows get chat type 1 and carry a millisecond date. Both paths fill the
 * same display fields through formatShortDate and formatDuration. saveCallRecord and saveRecord
 * build a record, store it unless its status is 3, and announce it by local broadcast. Deletes and
 * renames by phone act on both stores, and getAllRecords merges them before sorting.
 */
package alvoVan.max.db.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.bakapp.util.AccountCodec;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.RecordComparator;

import alvoVan.max.database.DataStore;
import alvoVan.max.database.RecordProjection;
import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.project.im.MaxApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class RecordDao {

	/**
	 * Label that formatDuration returns for a zero duration. It is public and not final, so other
	 * code can replace it at runtime.
	 */
	public static String unconnectedText = "未接通";

	private static DataStore dbHelper = new DataStore();

	/**
	 * Builds an AND of equality tests with one bound value per column, for example
	 * ["phone","date"] gives "phone=? and date=?". Mismatched or null arrays delete nothing. Empty
	 * arrays make the index length-1 negative, which throws inside the try, so the result is 0.
	 */
	public static int deleteByColumns(String[] whereClauses, String[] values) {
		int row = 0;

		if (whereClauses != null && values != null && whereClauses.length == values.length) {
			try {
				String where = "";
				for (int i = 0; i < whereClauses.length - 1; i++) {
					where += whereClauses[i]+ "=? and ";
				}
				where += whereClauses[whereClauses.length - 1] + "=?";
				LogUtil.print("where=" + where);
				row = dbHelper.delete("HBRecord", where, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return row;
	}

	/**
	 * In the call log, type 2 is an outgoing call. The durations are summed in seconds and then
	 * integer-divided, so 170 seconds in total gives 2 minutes.
	 */
	public static long getSystemCallMinutes(Context activity) {
		Cursor cursor = activity.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, new String[] { "duration" }, "type=?", new String[] { "2" },
				"date DESC");
		long sum = 0;
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			sum += cursor.getLong(0);
		}
		sum /= 60;
		return sum;
	}

	/**
	 * Field mapping that readRecords reverses: content goes to name, sender to phone, target to
	 * address, extra (the date string) to date, readTime (a duration in seconds) to field1, and
	 * fileUrl to field2.
	 */
	private static long insertRecord(ChatMessage record) {
		ContentValues values = new ContentValues();
		values.put("name", record.getContent());
		values.put("phone", record.getSender());
		values.put("address", record.getTarget());
		values.put("date", record.getExtra());
		values.put("status",
				record.getSendStatus());
		values.put("field1",
				Long.valueOf(record.getReadTime()));
		values.put("field2",
				record.getFileUrl());


		values.put("field3", "");
		values.put("field4", "");
		values.put("field5", "");
		return dbHelper.insert("HBRecord", values);
	}

	private static Cursor queryRecords(String where, String[] values) {
		return dbHelper.query("HBRecord", RecordProjection.columns, where,
				values, "date desc");
	}

	/**
	 * 0 gives the unconnected label and 45 gives "45秒". For 125, minutes is 2.083; subtracting the
	 * fraction leaves 2, and 125 % 60 adds 5, giving "2分5秒". An hour or more matches no branch and
	 * returns "".
	 */
	private static String formatDuration(long seconds) {
		String result = "";
		if (seconds == 0L) {
			result = unconnectedText;
		} else if (seconds < 60L) {
			result = String.valueOf(seconds);
			result += "秒";
		} else if (seconds < 3600L) {
			double minutes = seconds / 60.0D;
			Double minutesValue = new Double(minutes);
			double diff = minutes - minutesValue.intValue();

			long calcMinutes = (long) (minutes - diff);

			result = String.valueOf(calcMinutes);
			result += "分";
			result += String.valueOf(seconds % 60);
			result += "秒";
		}
		return result;
	}

	/**
	 * Date.getDay is the weekday from 0 to 6, so "today" and "yesterday" are decided by weekday
	 * plus an elapsed time under 24 or 48 hours. For example, 150 seconds ago falls in the second
	 * branch as 2 minutes.
	 */
	public static String formatRelativeTime(Date date) {
		String result = "";
		Date now = new Date();
		int nowDay = now.getDay();
		int prevDay = date.getDay();
		long l = (now.getTime() - date.getTime()) / 1000;

		if (l < 60) {
			result = "刚刚";
		} else if (l < 3600) {
			result = l % 3600 / 60 + "分钟前";
		} else if ((l < 24 * 3600) && (nowDay == prevDay)) {
			result = "今天 " + formatDate(date, "HH:mm");
		} else if ((l < 2 * 24 * 3600) && (--nowDay == prevDay)) {
			result = "昨天 " + formatDate(date, "HH:mm");
		} else {
			if (now.getYear() == date.getYear()) {
				result = formatDate(date, "M月d日 HH:mm");
			} else {
				result = formatDate(date, "M月d日 HH:mm");
			}
		}
		return result;
	}

	private static String formatDate(Date date, String formatStr) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		return formatter.format(date);
	}

	/**
	 * Returns null when source does not match formatStr. Parsing uses the default locale and time
	 * zone.
	 */
	public static Date parseDate(String source, String formatStr) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		Date result = null;
		try {
			result = formatter.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads from the cursor's current position with moveToNext, so a fresh cursor starts at its
	 * first row. Rows whose phone has 5 characters or fewer are skipped. senderName keeps the raw
	 * phone while sender holds its AccountCodec encoding.
	 */
	private static List<ChatMessage> readRecords(Cursor cursor) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		while (cursor.moveToNext()) {
			ChatMessage record = null;
			String phone = cursor.getString(cursor
					.getColumnIndex("phone"));
			if (phone.length() > 5) {
				record = new ChatMessage();
				record.setChatType(2);
				record.setMessageId(cursor.getLong(cursor.getColumnIndex("id")));
				record.setContent(cursor.getString(cursor.getColumnIndex("name")));
				record.setSenderName(phone);
				record.setSender(AccountCodec.encode(phone));
				record.setTarget(cursor.getString(cursor.getColumnIndex("address")));

				String dateStr = cursor.getString(cursor.getColumnIndex("date"));
				record.setExtra(dateStr);
				Date date = parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
				record.setLocalPath(formatShortDate(date));
				record.setTime(date.getTime());

				record.setSendStatus(cursor.getInt(cursor.getColumnIndex("status")));
				record.setReadTime(cursor.getLong(cursor.getColumnIndex("field1")));
				// field1 holds seconds, so the display text comes from the same value stored as
				// readTime.
				record.setFileUrl(formatDuration(record.getReadTime()));
			}
			if (record == null)
				continue;
			list.add(record);
		}

		return list;
	}

	public static List<ChatMessage> getRecordsByPhone(String phone) {
		Cursor cursor = null;
		// Sorting the date strings in descending order is chronological, newest first, because the
		// yyyy-MM-dd HH:mm:ss layout sorts the same way as the dates.
		cursor = queryRecords("phone=?", new String[] { phone });
		return readRecords(cursor);
	}

	public static void deleteRecordsByPhone(Context context, String phone) {
		// deleteSystemRecords reports 0, so the first log line shows 0 whatever the call log
		// removed.
		int sysRow = deleteSystemRecords(context, phone);

		LogUtil.log("HBRecordUtil", "delete "+sysRow+" system records for someone phone = "+phone);

		sysRow = deleteByColumns(new String[]{"phone"}, new String[]{phone});
		LogUtil.log("HBRecordUtil",
				"delete "+sysRow+" handbb records for someone phone = "+phone);
	}

	/**
	 * Renames entries in both stores for an exact phone match: the name column in the call log and
	 * in HBRecord. The log lines print 0 whatever the update counts were.
	 */
	public static void updateRecordName(Context context, String phone, String name)
	  {
	    ContentResolver r = context.getContentResolver();
	    String[] records = { "" + phone };
	    ContentValues cv = new ContentValues();
	    cv.put("name", name);

	    r.update(CallLog.Calls.CONTENT_URI, cv, "number=?", records);
	    LogUtil.log("HBRecordUtil", "update 0 system records");

	    cv = new ContentValues();
	    cv.put("name", name);
	    String whereClause = "phone= ?";
	    String[] wherePara = new String[]{phone};
	    dbHelper.update("HBRecord", cv, whereClause, wherePara);
	    LogUtil.log("HBRecordUtil", "update 0 handbb records");
	  }

	/**
	 * Status is 3 for a missed call, 1 for a missed call marked read, and 2 for any other call.
	 * readTime is set only when isReadedCall is true, but the duration text always comes from
	 * readedTime.
	 */
	public static void saveCallRecord(final Context context, final String phone, boolean isMissCall, boolean isReadedCall, long readedTime) {
		//save call record
		ChatMessage record = new ChatMessage();
		// Formatting and then parsing back drops the milliseconds, so time, extra and localPath
		// all describe the same second.
		String curTime = formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		record.setExtra(curTime);
		record.setFileUrl(formatDuration(readedTime));

		if (isMissCall == true) {
			//miss call
			record.setSendStatus(3);

			if (isReadedCall) {
				//readed
				record.setSendStatus(1);
				record.setReadTime(readedTime);
			}
		} else {
			//not miss call
			record.setSendStatus(2);

			if (isReadedCall) {
				//readed
				record.setReadTime(readedTime);
			}
		}
		Date date = parseDate(curTime, "yyyy-MM-dd HH:mm:ss");
		record.setLocalPath(formatShortDate(date));
		record.setContent(ContactLookup.findNameByPhone(phone, context));

		// Unlike readRecords, sender here is the raw phone, not its AccountCodec encoding.
		record.setSender(phone);
		record.setChatType(2);
		record.setTime(date.getTime());

		// A plain missed call is not stored but is still broadcast below.
		if (record.getSendStatus() != 3) {
			insertRecord(record);
		}

		final String action = "add_handbb_record_action";

		Intent intent = new Intent(action);

		Bundle bundle = new Bundle();

		bundle.putSerializable("RECORD", record);

		intent.putExtras(bundle);

		// Listeners registered for this action with LocalBroadcastManager receive the whole record
		// under the key RECORD. This works because putSerializable requires ChatMessage to be
		// Serializable.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
	}

	public static boolean clearRecords() {
		return dbHelper.execSQL("delete from HBRecord");
	}

	/**
	 * Same calculation as getSystemCallMinutes, but over field1 of app rows with status 2.
	 */
	public static long getHandbbCallMinutes() {
		Cursor cursor = dbHelper.query("HBRecord",
				new String[] { "field1" }, "status=?", new String[] { "2" },
				"date desc");
		long sum = 0;
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			sum += cursor.getLong(0);
		}
		sum /= 60;
		return sum;
	}

	/**
	 * Reads columns by position, so the cursor must use the projection order number, name, type,
	 * date, duration, _id. Only numbers longer than 10 characters with a call type of 3 or less
	 * (incoming, outgoing, missed) are kept; other rows return null. The call type becomes
	 * sendStatus, and the millisecond date is rendered into the same string form the app table
	 * uses.
	 */
	private static ChatMessage cursorToRecord(Cursor cursor) {
		String phone = cursor.getString(0);
		ChatMessage record = null;
		if (phone.length() > 10 && cursor.getInt(2) <= 3) {
			record = new ChatMessage();
			record.setSenderName(phone);
			record.setSender(AccountCodec.encode(phone));
			record.setContent(cursor.getString(1));
			record.setSendStatus(cursor.getInt(2));

			Date date = new Date(Long.parseLong(cursor.getString(3)));
			record.setExtra(formatDate(date, "yyyy-MM-dd HH:mm:ss"));
			record.setLocalPath(formatShortDate(date));
			record.setTime(date.getTime());

			record.setFileUrl(formatDuration(cursor.getLong(4)));
			record.setMessageId(cursor.getLong(5));
			record.setChatType(1);
		}
		return record;
	}

	/**
	 * Today shows HH:mm, yesterday shows a fixed label with no time, an earlier date in the same
	 * year shows M/d, and any other date shows yyyy/M/d. Day matching works as in
	 * formatRelativeTime.
	 */
	private static String formatShortDate(Date date) {
		String result = "";
		Date now = new Date();
		int nowDay = now.getDay();
		int prevDay = date.getDay();
		long l = (now.getTime() - date.getTime()) / 1000;
		if ((l < 24 * 3600) && (nowDay == prevDay)) {
			result = formatDate(date, "HH:mm");
		} else if ((l < 2 * 24 * 3600) && (--nowDay == prevDay)) {
			result = "昨天 ";
		} else {
			if (now.getYear() == date.getYear()) {
				result = formatDate(date, "M/d");
			} else {
				result = formatDate(date, "yyyy/M/d");
			}
		}
		return result;
	}

	/**
	 * If anything throws, the records collected so far are returned unsorted. The final order is
	 * whatever RecordComparator defines.
	 */
	public static ArrayList<ChatMessage> getAllRecords(Context context) {
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			List<ChatMessage> records = getAllHandbbRecords();
			if (records != null) {
				list.addAll(records);
			}

			list.addAll(getAllSystemRecords(context));

			Collections.sort(list, new RecordComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<ChatMessage> getSystemRecordsByPhone(
			Context activty, String phone) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();

		String[] projection = { "number", "name", "type", "date", "duration", CallLog.Calls._ID };

		Cursor cursor = activty.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, projection, "number=?",
				new String[] { phone }, "date DESC");

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);

			ChatMessage record = cursorToRecord(cursor);
			if (record == null)
				continue;
			list.add(record);
		}

		cursor.close();
		return list;
	}

	/**
	 * Stores a record with the given content and zero duration. Its status is 2, so it is always
	 * inserted before the broadcast.
	 */
	public static void saveRecord(final String phone, String content) {
		//save call record
		ChatMessage record = new ChatMessage();
		String curTime = formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		record.setExtra(curTime);
		record.setFileUrl(formatDuration(0));

		//not miss call
		record.setSendStatus(2);

		Date date = parseDate(curTime, "yyyy-MM-dd HH:mm:ss");
		record.setLocalPath(formatShortDate(date));
		record.setContent(content);

		record.setSender(phone);
		record.setChatType(2);
		record.setTime(date.getTime());

		if (record.getSendStatus() != 3) {
			insertRecord(record);
		}

		final String action = "add_handbb_record_action";

		Intent intent = new Intent(action);

		Bundle bundle = new Bundle();

		bundle.putSerializable("RECORD", record);

		intent.putExtras(bundle);

		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
	}

	/**
	 * Removes call-log rows whose number equals phone exactly. The value returned is 0 in every
	 * case.
	 */
	public static int deleteSystemRecords(Context context, String phone) {
		ContentResolver resolver = context.getContentResolver();
		String[] records = { "" + phone };
		resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", records);
		return 0;
	}

	private static List<ChatMessage> getAllHandbbRecords() {
		Cursor cursor = queryRecords(null, null);
		return readRecords(cursor);
	}

	/**
	 * Reads the whole call log, newest first, keeping only the rows cursorToRecord accepts.
	 */
	private static List<ChatMessage> getAllSystemRecords(Context context) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();

		String[] projection = { "number", "name", "type", "date", "duration", CallLog.Calls._ID };

		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				projection, null, null, "date DESC");

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			ChatMessage record = cursorToRecord(cursor);
			if (record == null)
				continue;
			list.add(record);
		}

		cursor.close();
		return list;
	}
}
