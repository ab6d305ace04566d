/*
 * Background HandlerThread that loads contact photos for ContactPhotoCache. Each request posts a
 * message to a Handler bound to this thread's looper. Handling that message asks the cache to fill
 * ids with pending contact ids, then decodes each photo from the contacts provider and hands the
 * bitmap back through cachePhoto. Finally it sends message 2 to the cache's own handler, even when
 * no ids were pending, to signal that the batch is done.
 */
package com.talretor.hb.bakapp.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;

final class ContactPhotoLoaderThread extends HandlerThread implements Handler.Callback {

	final ContactPhotoCache myLoader;
	
	private Handler handler;
	
	/**
	 * Reused across batches. It is filled by collectPendingIds and emptied again before each
	 * handleMessage returns.
	 */
	private final ArrayList<Integer> ids;
	
    private final ContentResolver resolver;
    
	public ContactPhotoLoaderThread(final ContactPhotoCache container, final ContentResolver resolver) {
		super("ContactPhotoLoader");
		
		this.ids = new ArrayList<Integer>();
		this.myLoader=container;
		this.resolver=resolver;
	}

	/**
	 * The Handler is created lazily because getLooper returns null until the thread has been
	 * started, so start must be called before the first request.
	 */
	public final void requestLoading() {
		if (this.handler == null) {
			this.handler = new Handler(this.getLooper(), this);	
		} 
		this.handler.sendEmptyMessage(0);
	}

	public final void requestLoad() {
		requestLoading();
	}

	public final boolean handleMessage(final Message msg) {
		this.myLoader.collectPendingIds(this.ids);
		if (this.ids.size() != 0) {
			// Works from the last id to the first and removes each one after caching, so the loop
			// ends when the list is empty. A contact without a photo is cached with whatever
			// decodeStream returns for it.
			while (this.ids.size() > 0) {
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, this.ids.get(this.ids.size() - 1).intValue());
				Bitmap bitmap=BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(this.resolver, uri));
				this.myLoader.cachePhoto(this.ids.get(this.ids.size() - 1), bitmap);
				this.ids.remove(this.ids.get(this.ids.size() - 1));
			}
		}	
		this.myLoader.handler.sendEmptyMessage(2);
		return true;
	}

}
