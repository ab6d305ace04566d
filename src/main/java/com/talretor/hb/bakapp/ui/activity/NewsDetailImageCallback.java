/*
 * Callback for the detail page picture. A loaded drawable becomes the visible background of the
 * pic view and is stored in the application drawable cache under its URL; a null drawable changes
 * nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DrawableLoadCallback;

import alvoVan.max.project.im.MaxApplication;

final class NewsDetailImageCallback implements DrawableLoadCallback {
    private final HBNewsDetailActivity activity;

    NewsDetailImageCallback(final HBNewsDetailActivity activity) {
        this.activity = activity;
    }

    public final void onDrawableLoaded(final Drawable drawable, final String imageUrl) {
        if (null != drawable) {
            View view = this.activity.findViewById(R.id.pic);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundDrawable(drawable);
            MaxApplication.getInstance().drawableCache.put(imageUrl, drawable);
        }
    }
}
