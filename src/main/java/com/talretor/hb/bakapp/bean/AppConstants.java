/*
 * Shared constants: an images directory under external storage, computed once at class load, and a
 * preference key name.
 */
package com.talretor.hb.bakapp.bean;

import android.os.Environment;

public final class AppConstants {
	/** 图片存放目录 */
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory() + "/handbb/images/";

	public static String unreadNumKey = "unread_num";
}
