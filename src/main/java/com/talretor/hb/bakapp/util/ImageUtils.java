package com.talretor.hb.bakapp.util;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.bean.AppConstants;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images kept under AppConstants.IMAGE_DIR, named after their URL, and plain image downloads.
 */
public final class ImageUtils {

	// The file name of an image URL: its last path segment.
	public static String toFileName(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static boolean exists(String fileName) {
		return fileName != null && !"".equals(fileName)
				&& new File(AppConstants.IMAGE_DIR, fileName).exists();
	}

	// Null when the file is missing or not an image.
	public static Drawable loadDrawable(String fileName) {
		return Drawable.createFromPath(new File(AppConstants.IMAGE_DIR, fileName).getAbsolutePath());
	}

	// The body of an HTTP GET of the URL, or null when it fails.
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
