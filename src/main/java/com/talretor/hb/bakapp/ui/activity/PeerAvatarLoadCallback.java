/*
 * Handles the peer avatar once it is loaded. The original drawable is kept in peerHeadBitmap and a
 * rounded copy is shown in peer_headimg; a null drawable leaves the current image unchanged.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

final class PeerAvatarLoadCallback implements ImageCallback {
	final HBInCallActivity activity;

	PeerAvatarLoadCallback(HBInCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawableLoaded(Object token, String uri,
			Drawable drawable) {
		if (drawable != null) {
			// The loader must deliver a BitmapDrawable; any other Drawable type fails this cast.
			activity.peerHeadBitmap = (BitmapDrawable) drawable;
			((ImageView) activity.callInfoView
					.findViewById(R.id.peer_headimg))
					.setImageDrawable(new BitmapDrawable(activity.getResources(),
							RoundBitmapMaker
									.roundBitmap(activity.peerHeadBitmap
											.getBitmap())));
		}
	}
}
