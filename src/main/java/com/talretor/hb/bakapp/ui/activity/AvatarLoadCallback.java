package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.image.ImageCallback;

import alvoVan.max.project.im.MaxApplication;

/**
 * Stores a loaded avatar drawable on the application; the view holder and URL are ignored.
 */
class AvatarLoadCallback implements ImageCallback{
    @Override
    public void onDrawableLoaded(Object viewHolder, String imageUrl,
                                 Drawable drawable) {
        MaxApplication.getInstance().setAvatar(drawable);
    }
}
