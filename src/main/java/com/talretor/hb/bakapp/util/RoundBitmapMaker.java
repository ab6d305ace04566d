/*
 * Crops a bitmap to a square and masks it with a circle, returning a new ARGB_8888 bitmap with
 * transparent corners, or null for null input.
 */
package com.talretor.hb.bakapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class RoundBitmapMaker {

	public static Bitmap roundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundWidth;
		float roundHeight;
		float left;
		float top;

		float right;
		float bottom;
		float dstLeft;
		float dstTop;
		float dstRight;
		float dstBottom;
		// Tall or square images keep the top width-by-width square; for example, a 200x300 image
		// uses the source 0,0 to 200,200.
		if (width <= height) {
			roundWidth = width/ 2;
			roundHeight = roundWidth;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;
			dstLeft = 0;
			dstTop = 0;
			dstRight = width;
			dstBottom = width;
		} else {
			roundWidth = height / 2;
			// Wide images are cut evenly on both sides: 300x200 gives clip 50, source 50 to 250,
			// and a 200x200 output with radius 100. The divisions are on ints, so a width of 301
			// also gives clip 50.
			float clip = (width - height) / 2;
			roundHeight = roundWidth;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dstLeft = 0;
			dstTop = 0;
			dstRight = height;
			dstBottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
		final Rect dst = new Rect((int)dstLeft, (int)dstTop, (int)dstRight, (int)dstBottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundWidth, roundHeight, paint);

		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn, which is a full
		// circle because the radius is half the side.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

}
