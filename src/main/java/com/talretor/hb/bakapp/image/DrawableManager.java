package com.talretor.hb.bakapp.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import alvoVan.max.project.im.MaxApplication;

import com.talretor.hb.bakapp.util.DrawableLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads pictures by URL (avatars, news and menu icons): from memory, else from
 * the app's image cache (file named after the last part of the URL), else over
 * HTTP in the background; the callback then runs on the main thread.
 */
public final class DrawableManager {
	private static DrawableManager instance;

	private final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private DrawableManager() {
	}

	public static synchronized DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	/** The picture at url if it is in memory or in the file cache, else null. */
	public Drawable getDrawable(String url) {
		if (url == null) {
			return null;
		}
		synchronized (cache) {
			Drawable d = cache.get(url);
			if (d != null) {
				return d;
			}
		}
		File file = cacheFile(url);
		if (file.exists()) {
			Drawable d = Drawable.createFromPath(file.getAbsolutePath());
			if (d != null) {
				synchronized (cache) {
					cache.put(url, d);
				}
			}
			return d;
		}
		return null;
	}

	/**
	 * Returns the picture at once when it is cached; otherwise fetches it in the
	 * background, returns null and hands it to callback later.
	 */
	public Drawable loadDrawable(final Object tag, final String url,
			final ImageCallback callback) {
		Drawable cached = getDrawable(url);
		if (cached != null || url == null || url.length() == 0) {
			if (cached != null && callback != null) {
				callback.onDrawableLoaded(tag, url, cached);
			}
			return cached;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable d = fetch(url);
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDrawableLoaded(tag, url, d);
						}
					});
				}
			}
		}).start();
		return null;
	}

	public Drawable load(Object tag, String url, ImageCallback callback) {
		return loadDrawable(tag, url, callback);
	}

	/** As loadDrawable, for a callback that takes the picture and its url. */
	public Drawable loadImage(String url, final DrawableLoadCallback callback) {
		return loadDrawable(null, url, new ImageCallback() {
			public void onDrawableLoaded(Object tag, String imageUrl, Drawable drawable) {
				callback.onDrawableLoaded(drawable, imageUrl);
			}
		});
	}

	/**
	 * The user's new avatar was stored at url: fetch it into the cache and keep
	 * it under the user id too.
	 */
	public void saveDrawable(final String userId, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable d = getDrawable(url);
				if (d == null) {
					d = fetch(url);
				}
				if (d != null && userId != null) {
					synchronized (cache) {
						cache.put(userId, d);
					}
				}
			}
		}).start();
	}

	/** An uploaded local picture becomes the cached copy of the server's file name. */
	public void cacheFile(File localFile, String fileName) {
		if (localFile == null || !localFile.exists()) {
			return;
		}
		try {
			copy(new FileInputStream(localFile), cacheFile(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Drawable fetch(String url) {
		File file = cacheFile(url);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			copy(conn.getInputStream(), file);
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Drawable d = Drawable.createFromPath(file.getAbsolutePath());
		if (d != null) {
			synchronized (cache) {
				cache.put(url, d);
			}
		}
		return d;
	}

	private static File cacheFile(String urlOrName) {
		File dir = new File(MaxApplication.getInstance().getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
		return new File(dir, name.length() == 0 ? String.valueOf(urlOrName.hashCode()) : name);
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
