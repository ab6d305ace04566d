/*
 * Finishes an avatar load for the message screen's header. It sets the drawable on the header
 * image view tagged with the load key and keeps the drawable in the application drawable cache
 * under its file path.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.ui.view.RoundImageView;

import alvoVan.max.project.im.MaxApplication;

final class ImageLoadCallback implements ImageCallback {
    ImageLoadCallback(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onDrawableLoaded(final Object type, final String filepath,
            final Drawable drawable) {
        if (drawable != null) {
            final RoundImageView icon = (RoundImageView) owner.headerLayout
                    .findViewWithTag(type);
            if (icon != null) {
                icon.setRoundDrawable(drawable);
                // Caching happens only when a matching view was found, so a null drawable or a
                // missing view leaves the cache unchanged.
                MaxApplication.getInstance().drawableCache.put(filepath, drawable);
            }
        }
    }

    final HBComMessageApp owner;
}
