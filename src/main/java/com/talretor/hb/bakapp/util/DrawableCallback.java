package com.talretor.hb.bakapp.util;

import android.graphics.drawable.Drawable;

/**
 * Told by ImageLoader when a picture has been loaded (null when it could not be had).
 */
public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable);
}
