package com.talretor.hb.bakapp.ui.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;

/**
 * Shows the push dialog's notice image as BitmapLoaderThread loads it: 101 a placeholder while
 * loading, 102 the loaded image (obj = its url in the image cache), 104 no image.
 */
final class ImageLoadHandler extends Handler {
	final MaxPushDialog dialog;
	final ImageView imageView;

	ImageLoadHandler(MaxPushDialog dialog, ImageView imageView) {
		this.dialog = dialog;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		View frame = (View) imageView.getParent();
		switch (msg.what) {
		case 101:
			frame.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.news_default_icon_large);
			break;
		case 102:
			removeMessages(101);
			Drawable drawable = dialog.app.getImageCache().get(msg.obj);
			if (drawable != null) {
				frame.setVisibility(View.VISIBLE);
				imageView.setBackgroundDrawable(drawable);
			}
			break;
		case 104:
			removeMessages(101);
			frame.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
