/*
 * Receives async image results for MaxAppScreen, finds the ImageView in the layout whose tag
 * equals the given object and sets the drawable on it.
 */
package com.talretor.hb.bakapp.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.image.ImageCallback;

final class ImageLoadTagCallback implements ImageCallback {
	final MaxAppScreen screen;
	final LinearLayout layout;

	ImageLoadTagCallback(MaxAppScreen screen, LinearLayout layout) {
		this.screen = screen;
		this.layout = layout;
	}

	@Override
	public final void onDrawableLoaded(Object imageView, String imageId,
			Drawable drawable) {
		// If no view carries that tag any more, or the drawable is null, the result is skipped.
		ImageView image = (ImageView) layout.findViewWithTag(imageView);
		if (image != null && drawable != null) {
			image.setImageDrawable(drawable);
		}
	}
}
