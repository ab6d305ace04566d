package com.talretor.hb.bakapp.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The splash picture: a downloaded start image kept in the app's files as
 * first_image.jpg; null when there is none, so HBMain shows start_bg.
 */
public final class FirstImageManager {
	public static final String FILE_NAME = "first_image.jpg";

	private static FirstImageManager instance;

	private final Context context;

	private FirstImageManager(Context context) {
		this.context = context;
	}

	public static synchronized FirstImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new FirstImageManager(context.getApplicationContext());
		}
		return instance;
	}

	public Drawable getFirstImage() {
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		return Drawable.createFromPath(file.getAbsolutePath());
	}
}
