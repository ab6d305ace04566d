/*
 * Cache record pairing a softly referenced Bitmap, which the garbage collector may clear under
 * memory pressure, with a use counter.
 */
package com.talretor.hb.bakapp.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class BitmapCacheEntry {
	SoftReference<Bitmap> bitmapRef;
	
	int useCount;
	
	BitmapCacheEntry() {
	}
}
