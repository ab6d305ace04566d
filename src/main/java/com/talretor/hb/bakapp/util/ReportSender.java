package com.talretor.hb.bakapp.util;

import android.os.Environment;

import com.talretor.hb.bakapp.config.DomainConfig;

import java.io.File;

import alvoVan.max.db.base.AppConfig;
import alvoVan.max.db.entity.ServerConfig;

/**
 * Sends a log file to the report interface (si=25, cd=0001, re=type): -1 the crash log,
 * 0 and 3 the day's logs of payments and call-back calls (see ApiRequest).
 */
public final class ReportSender {

	public void sendReport(int type) {
		send(type);
	}

	public void send(final int type) {
		new Thread(new Runnable() {
			public void run() {
				File file = logFile(type);
				if (file.exists() && file.length() > 0) {
					String url = DomainConfig.getVMastDomain() + DomainConfig.getDomainPage()
							+ "?cd=0001&si=25&vi=" + ServerConfig.getAppId() + "&vc=" + AppConfig.versionCode
							+ "&re=" + type;
					HttpUtil.postFile(url, file);
				}
			}
		}).start();
	}

	static File logFile(int type) {
		File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
		if (type < 0) {
			return new File(dir, "CrashLog.log");
		}
		return new File(dir, ServerConfig.getNickname() + "_" + type + "_" + LogUtil.currentDate() + ".log");
	}
}
