/*
 * Shows the loaded drawable in the portrait view; tag and url are ignored, so any image delivered
 * here replaces the portrait.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.image.ImageCallback;

final class FriendInfoImageCallback implements ImageCallback {
	final FriendInfoActivity activity;

	FriendInfoImageCallback(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawableLoaded(Object tag, String url, Drawable drawable) {
		activity.portrait.setImageDrawable(drawable);
	}
}
