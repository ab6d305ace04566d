/*
 * Worker thread that loads one image by URL and stores it in the loader's cache as a
 * SoftReference. It then sends the Drawable as message 0 to a Handler, so the Handler's thread can
 * use it.
 */
package com.talretor.hb.bakapp.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {

	final ImageLoader loader;

	final String url;

	final Handler handler;

	ImageLoadThread(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Drawable drawable = ImageLoader.loadDrawable(this.url);
		this.loader.cache.put(this.url, new SoftReference<Drawable>(drawable));

		Message message = this.handler.obtainMessage(0, drawable);
		this.handler.sendMessage(message);
	}
}
