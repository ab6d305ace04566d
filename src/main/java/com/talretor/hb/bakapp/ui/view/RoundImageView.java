package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talretor.hb.bakapp.util.RoundBitmapMaker;

/**
 * An ImageView that shows its picture cut to a circle (head portraits).
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Bitmaps are rounded; other drawables are shown as they are.
	public void setRoundDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap round = RoundBitmapMaker.roundBitmap(((BitmapDrawable) drawable).getBitmap());
			if (round != null) {
				setImageBitmap(round);
				return;
			}
		}
		setImageDrawable(drawable);
	}

	public void setRoundImageResource(int resId) {
		setRoundDrawable(getResources().getDrawable(resId));
	}

	public void setImage(Drawable drawable) {
		setRoundDrawable(drawable);
	}

	public void setImageResId(int resId) {
		setRoundImageResource(resId);
	}
}
