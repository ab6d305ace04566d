/*
 * Loads contact photos off the UI thread and binds them to ImageViews, using the contact id as the
 * cache key. display() tags the view, tries bindView, and on a miss parks the view in pendingViews
 * and calls scheduleLoad. Message 1 starts a ContactPhotoLoaderThread if there is none and
 * requests a load. collectPendingIds and cachePhoto are the package-level hooks for that thread.
 * Message 2 rebinds the parked views and schedules another load while any remain. release() sets
 * stopped, which blocks further loads and caching.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import alvoVan.max.project.im.MaxApplication;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 联系人头像的异步加载与缓存
 */
public final class ContactPhotoCache implements Handler.Callback {

	/**
	 * Once true, no loads are scheduled and cacheBitmap drops results. It is only reset by
	 * creating a new instance.
	 */
	boolean stopped;
	private boolean loadScheduled;
	private Context context;
	private static ContactPhotoCache instance;
	// useCount: 0 待加载, 1 加载中, 2 已加载
	final ConcurrentHashMap<Integer, BitmapCacheEntry> cache = new ConcurrentHashMap<Integer, BitmapCacheEntry>();
	final Handler handler = new Handler(this);
	private ContactPhotoLoaderThread loaderThread;
	final ConcurrentHashMap<View, ContactInfo> pendingViews = new ConcurrentHashMap<View, ContactInfo>();

	private ContactPhotoCache(Context context1) {
		context = context1;
	}

	/**
	 * The context from the first call is kept for the lifetime of the singleton; later arguments
	 * are ignored.
	 */
	public static ContactPhotoCache getInstance(Context context) {
		if (instance == null)
        {
			instance = new ContactPhotoCache(context);
        }
		return instance;
	}

	// 加载线程取得头像后存入缓存
	static void cacheBitmap(ContactPhotoCache photoCache, Integer id, Bitmap bitmap) {
		// A null bitmap is still stored in state 2 with no reference, so bindView shows the
		// default photo and doesn't load that id again.
		if (!photoCache.stopped)
		{
			BitmapCacheEntry bitmapCacheEntry = new BitmapCacheEntry();
			bitmapCacheEntry.useCount = 2;
			if (bitmap != null)
			{
				try {
					bitmapCacheEntry.bitmapRef = new SoftReference<Bitmap>(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			photoCache.cache.put(id, bitmapCacheEntry);
		}
	}

	final void cachePhoto(Integer id, Bitmap bitmap) {
		cacheBitmap(this, id, bitmap);
	}

	final void collectPendingIds(ArrayList<Integer> ids) {
		collectPendingIds(this, ids);
	}

	// 挑出待加载的联系人ID，并标记为加载中
	static void collectPendingIds(ContactPhotoCache photoCache, ArrayList<Integer> ids) {
		// Only entries in state 0 are taken, and each is moved to state 1 so a later collect
		// doesn't pick it again. Views whose id has no entry are skipped.
		ids.clear();
		for (ContactInfo group : photoCache.pendingViews.values())
		{
			BitmapCacheEntry bitmapCacheEntry = photoCache.cache.get(group.id);
			if (bitmapCacheEntry != null && bitmapCacheEntry.useCount == 0)
			{
				bitmapCacheEntry.useCount = 1;
				ids.add(group.id);
			}
		}
	}

	/**
	 * Returns true when the view shows its final image, either the loaded photo or the default for
	 * a contact with no photo. Returns false when a load is still needed. A new id, or an entry in
	 * state 0 or 1, falls through to the default image with state 0.
	 */
	private boolean bindView(View view, ContactInfo group) {
		BitmapCacheEntry bitmapCacheEntry = cache.get(group.id);
		if (bitmapCacheEntry == null)
		{
			bitmapCacheEntry = new BitmapCacheEntry();
			cache.put(group.id, bitmapCacheEntry);
		} else if (bitmapCacheEntry.useCount == 2)
		{
			if (bitmapCacheEntry.bitmapRef == null)
			{
				((ImageView) view).setImageResource(MaxApplication.getInstance()
						.getDefaultPhotoRes());
				return true;
			} else {
				Bitmap bitmap = bitmapCacheEntry.bitmapRef.get();
				// The tag check catches a view that display() has since given to another contact.
				// A cleared soft reference and a mismatched tag are both sent back to state 0 for
				// reloading.
				if (bitmap == null || !view.getTag().equals(group.id))
				{
					bitmapCacheEntry.bitmapRef = null;
					((ImageView) view).setImageResource(MaxApplication.getInstance()
							.getDefaultPhotoRes());

					bitmapCacheEntry.useCount = 0;
					return false;
				}

				((ImageView) view).setImageDrawable(new BitmapDrawable(bitmap));
				return true;
			}
		}

		((ImageView) view).setImageResource(MaxApplication.getInstance()
				.getDefaultPhotoRes());
		bitmapCacheEntry.useCount = 0;
		return false;
	}

	private void scheduleLoad() {
		if (!loadScheduled)
		{
			// The flag collapses repeated requests into a single queued message 1 until
			// handleMessage clears it.
			loadScheduled = true;
			handler.sendEmptyMessage(1);
		}
	}

	public final void release() {
		stopped = true;
		if (loaderThread != null)
		{
			loaderThread.quit();
			loaderThread = null;
		}
		pendingViews.clear();
		cache.clear();
	}

	public final void display(View view, ContactInfo group, boolean needLoad) {
		// A negative id or needLoad false shows the default image and stops any pending rebind for
		// that view.
		if (group.id >= 0 && needLoad)
		{
			view.setTag(group.id);
			if (bindView(view, group))
            {
				pendingViews.remove(view);
            } else {
				pendingViews.put(view, group);
				if (!stopped)
                {
					scheduleLoad();
                }
			}
		} else {
			((ImageView) view).setImageResource(MaxApplication.getInstance()
					.getDefaultPhotoRes());

			pendingViews.remove(view);
		}
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what)
		{
		default:
			return false;

		case 1:
			// Cleared before loading so that a display() arriving during the load can schedule
			// again.
			loadScheduled = false;
			if (!stopped)
			{
				if (loaderThread == null)
				{
					loaderThread = new ContactPhotoLoaderThread(this, context
							.getContentResolver());
					loaderThread.start();
				}
				loaderThread.requestLoad();
			}
			return true;

		case 2:
			if (!stopped)
			{
				// The iterator of a ConcurrentHashMap key set permits remove() while iterating.
				Iterator<View> iterator = pendingViews.keySet().iterator();
				while (iterator.hasNext())
				{
					View view = iterator.next();
					if (bindView(view, pendingViews.get(view)))
                    {
						iterator.remove();
                    }
				}
				if (!pendingViews.isEmpty())
                {
					scheduleLoad();
                }
			}
			return true;
		}
	}
}
