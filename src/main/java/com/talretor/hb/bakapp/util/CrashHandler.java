/*
 * Process-wide uncaught-exception handler that init installs. On a crash it shows a toast from a
 * separate thread and fills deviceInfo with app version, network, SIM operator, account fields and
 * every Build field. It then appends a report to CrashLog.log on external storage and asks
 * ReportSender to send. Finally it marks the socket client as not connecting and kills the process
 * after a one-second pause. The previous default handler is reached only when the throwable is
 * null.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.net.SocketClient;
import alvoVan.max.network.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Folder on external storage that holds the single CrashLog.log file that every method here
	 * reads or writes.
	 */
	private static final String logDir = Environment
			.getExternalStorageDirectory() + "/handbb/";
	private static CrashHandler instance = new CrashHandler();

	Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Filled by uncaughtException before saveCrashLog reads it. The map is never cleared, so the
	 * same keys are overwritten on each call.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Builds the report text and writes it. Returns the log file name when a write path was taken,
	 * or null when external storage is not mounted or the file cannot be opened.
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		File logFileDir = new File(logDir);

		// The device block is written only when the folder does not exist yet or the log has
		// passed 200 KB, that is, at the start of a new log rather than for each crash appended.
		if (!logFileDir.exists() || getLogSizeKb() > 200) {
			sb.append("-----手机信息----\r\n");
			for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				sb.append(key + "=" + value + "\r\n");
			}
		}

		sb.append("网络类型：" + getNetworkName());
		sb.append("手机卡类型：" + NetworkUtils.getSimOperatorName(context));
		LogUtil.flush();

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Date date = new Date();
		String disTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
				.format(date);
		printWriter.append("\r\n\r\n----时间：" + disTime + "的异常-----\r\n\r\n");
		ex.printStackTrace(printWriter);
		ex.printStackTrace();

		// Walks the cause chain and prints each cause in turn after the top-level trace, with a
		// line break after each one.
		Throwable cause = ex.getCause();
		printWriter.append("\r\n");
		while (cause != null) {
			cause.printStackTrace(printWriter);
			printWriter.append("\r\n");
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		if (isSdCardMounted()) {
			try {
				Log.v("TobinInfo", logFileDir.toString());
				// A missing folder is created and the report is written to a new file, and the
				// method returns right away.
				if (!logFileDir.exists()) {
					logFileDir.mkdir();
					FileOutputStream fos = new FileOutputStream(logFileDir
							+ "/CrashLog.log");
					fos.write(sb.toString().getBytes());
					fos.close();
					return "CrashLog.log";
				}

				try {
					// Once the log passes 200 KB it is deleted and recreated empty, so older
					// reports are dropped rather than trimmed.
					if (getLogSizeKb() > 200) {
						File logFile = new File(logDir + "/CrashLog.log");
						logFile.delete();
						logFile.createNewFile();
					}
					RandomAccessFile writeFile = new RandomAccessFile(logFileDir
							+ "/CrashLog.log", "rw");

					// Seeking to the current length makes this write an append.
					writeFile.seek(writeFile.length());
					writeFile.write(sb.toString().getBytes());
					writeFile.close();
				} catch (IOException iox) {
					System.out.println("文件写入失败--------");
					iox.printStackTrace();
				}
				return "CrashLog.log";
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Takes available() on a fresh stream as the file length and integer-divides it by 1024, so
	 * 1500 bytes count as 1 KB. A missing file is created empty and reports 0.
	 */
	private static float getLogSizeKb() {
		float logSize = 0;
		FileInputStream fis = null;
		try {
			File logFile = new File(logDir + "/CrashLog.log");
			if (logFile.exists()) {
				fis = new FileInputStream(logFile);
				logSize = fis.available() / 1024;
			} else {
				logFile.createNewFile();
				System.out.println("文件不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logSize;
	}

	/**
	 * Maps NetworkTypes codes 1 to 4 to labels, and any other code gives the unknown label.
	 */
	private String getNetworkName() {
		String networkName = null;
		switch (NetworkTypes.getNetworkType(context)) {
		case 1:
			networkName = "wifi";
			break;
		case 2:
			networkName = "2G";
			break;
		case 3:
			networkName = "3G";
			break;
		case 4:
			networkName = "无网络";
			break;
		default:
			networkName = "未知";
		}
		return networkName;
	}

	/**
	 * Compares against the "mounted" state string that Environment reports when external storage
	 * is usable.
	 */
	private static synchronized boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Must run before any crash is to be caught. The previous default handler is kept for
	 * delegation.
	 */
	public final void init(final Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		if (ex == null) {
			handled = false;
		} else {
			// A Toast needs a Looper, so ToastThread prepares its own instead of using the
			// crashing thread.
			new ToastThread(this).start();
			try {
				Context context = this.context;
				PackageInfo pi = null;
				String packageName = context.getPackageName();
				pi = context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null"
							: pi.versionName;
					String versionCode = pi.versionCode + "";
					this.deviceInfo.put("versionName", versionName);
					this.deviceInfo.put("versionCode", versionCode);
					this.deviceInfo.put("手机卡类型",
							NetworkUtils.getSimOperatorName(this.context));
					this.deviceInfo.put("网络类型", getNetworkName());
					this.deviceInfo.put("账号",
							ServerConfig.getNickname());
					this.deviceInfo.put("手机号", ServerConfig.getSessionId());
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Reads every declared field of Build by reflection. These fields are static, so the
			// "" passed to get is ignored as the instance.
			Field[] fields = Build.class.getDeclaredFields();
			int i = 0;
			int count = fields.length;
			while (i < count) {
				Field f = fields[i];
				try {
					f.setAccessible(true);

					this.deviceInfo.put(f.getName(), f.get("").toString());
					Log.d("TobinInfo", f.getName() + ":" + f.get(""));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				i++;
			}
			saveCrashLog(ex);
			ReportSender sender = new ReportSender();
			sender.sendReport(-1);
			handled = true;
		}

		// handled is true for every non-null throwable, so delegation happens only for null.
		// Otherwise the process always ends here, and the default handler is never called.
		if ((!handled) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				SocketClient.getInstance().setConnecting(false);
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
