package com.talretor.hb.bakapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import alvoVan.max.project.im.MaxApplication;

/**
 * 图片转换：Drawable与Bitmap互转，圆角处理
 */
public final class ImageUtil {

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(MaxApplication.getInstance().getResources(), bitmap);
	}

	/** 圆角处理 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		return RoundBitmapMaker.roundBitmap(bitmap);
	}
}
