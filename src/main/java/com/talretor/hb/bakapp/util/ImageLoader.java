package com.talretor.hb.bakapp.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talretor.hb.bakapp.image.ImageCallback;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads pictures by URL on a worker thread and keeps them in a soft cache; the callback is told
 * on the main thread (with a null drawable when the picture could not be had).
 */
public final class ImageLoader {
	final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	/** The cached picture at once if there is one, else null and the callback later. */
	public Drawable load(final String url, final ImageCallback callback) {
		SoftReference<Drawable> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (callback != null) {
					callback.onDrawableLoaded(null, url, (Drawable) msg.obj);
				}
			}
		};
		new ImageLoadThread(this, url, handler).start();
		return null;
	}

	/** As load(url, ImageCallback), for a callback that only wants the picture. */
	public Drawable load(String url, final DrawableCallback callback) {
		return load(url, new ImageCallback() {
			public void onDrawableLoaded(Object tag, String imageUrl, Drawable drawable) {
				callback.onDrawableLoaded(drawable);
			}
		});
	}

	static Drawable loadDrawable(String url) {
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			return Drawable.createFromStream(in, url);
		} catch (Exception e) {
			LogUtil.error("ImageLoader", url + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
