package com.talretor.hb.bakapp.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Switchable log: lines go to logcat and to an in-memory buffer only while logging is on
 * (dial codes *1001# on, *1002# off); flush/dumpLog write the buffer to /sdcard/handbb/.
 */
public final class LogUtil {
	private static final String TAG = "handbb";
	private static final int MAX_BUFFER = 64 * 1024;
	private static boolean logEnabled = false;
	private static final StringBuffer buffer = new StringBuffer();

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void log(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void log(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debug(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void info(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void error(String msg) {
		write(Log.ERROR, TAG, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void print(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void verbose(String msg) {
		write(Log.VERBOSE, TAG, msg);
	}

	public static void logMessage(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void logTagged(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void recordDebug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void warnKeyValue(String key, String value) {
		write(Log.WARN, key, value);
	}

	private static void write(int priority, String tag, String msg) {
		if (!logEnabled) {
			return;
		}
		String text = String.valueOf(msg);
		Log.println(priority, tag == null ? TAG : tag, text);
		synchronized (buffer) {
			if (buffer.length() > MAX_BUFFER) {
				buffer.delete(0, buffer.length() / 2);
			}
			buffer.append(currentDateTime()).append(' ').append(tag).append(": ").append(text).append("\r\n");
		}
	}

	/** yyyyMMdd, used in the names of the daily log files. */
	public static String currentDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String currentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Appends the text to /sdcard/handbb/<fileName>. */
	public static boolean saveLog(String fileName, StringBuffer text) {
		if (text == null) {
			return false;
		}
		return appendToFile(fileName, text.toString());
	}

	/** Writes the buffered lines to the log file and empties the buffer. */
	public static void flush() {
		String text;
		synchronized (buffer) {
			text = buffer.toString();
			buffer.setLength(0);
		}
		if (text.length() > 0) {
			appendToFile("log_" + currentDate() + ".log", text);
		}
	}

	/** Dial code *1314520#: dumps the buffered log to the sd card. */
	public static void dumpLog() {
		flush();
	}

	private static boolean appendToFile(String fileName, String text) {
		FileWriter writer = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
			if (!dir.exists() && !dir.mkdirs()) {
				return false;
			}
			writer = new FileWriter(new File(dir, fileName), true);
			writer.write(text);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "saveLog " + fileName, e);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
