package com.talretor.hb.bakapp.util;

import android.graphics.drawable.Drawable;

/**
 * Told by DrawableManager.loadImage when a picture has been loaded (null when it could not be had).
 */
public interface DrawableLoadCallback {
	void onDrawableLoaded(Drawable drawable, String imageUrl);
}
