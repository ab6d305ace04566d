package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Intents and files for taking, picking and cropping head photos.
 */
public final class ImageIntentUtil {

	/**
	 * A square crop; with a memory card the result goes to /handbb/temp.jpg there, otherwise it
	 * comes back in the result's "data" extra.
	 */
	public static Intent buildCropIntent(Context context, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/handbb");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			intent.putExtra("output", Uri.fromFile(new File(dir, "temp.jpg")));
			intent.putExtra("return-data", false);
		} else {
			intent.putExtra("return-data", true);
		}
		return intent;
	}

	public static boolean isActionAvailable(Context context, String action) {
		return context.getPackageManager().queryIntentActivities(new Intent(action),
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	// A new file for the camera to write into.
	public static File createImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/handbb");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
		return new File(dir, name);
	}

	// The file path behind a gallery uri; a file uri gives its own path.
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
