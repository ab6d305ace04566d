package com.talretor.hb.bakapp.image;

import android.graphics.drawable.Drawable;

/**
 * Told by DrawableManager when an image has been loaded; tag is what the caller
 * passed along (a view tag, a list position or null), drawable is null when
 * the image could not be had.
 */
public interface ImageCallback {
	void onDrawableLoaded(Object tag, String url, Drawable drawable);
}
