/*
 * Receives a loaded avatar, puts it in the app-wide drawable cache under its url, and redraws the
 * contact list, which rebinds every visible row; a failed load skips the cache but still redraws.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.image.ImageCallback;

import alvoVan.max.project.im.MaxApplication;

final class ContactAvatarCallback implements ImageCallback {
    final ContactAdapter adapter;

    ContactAvatarCallback(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Object send, String url, Drawable drawable) {
        if (drawable != null) {
            MaxApplication.getInstance().drawableCache.put(url, drawable);
        }
        adapter.notifyDataSetChanged();
    }
}
