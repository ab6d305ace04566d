/*
 * Finishes a background avatar load for a message-list row by finding the image view tagged with
 * the load key and setting the drawable on it as a round image.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;

import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.ui.view.RoundImageView;

final class AdapterImageCallback implements ImageCallback {
    AdapterImageCallback(final MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(final Object type, final String filepath,
            final Drawable drawable) {
        if (drawable != null) {
            // If no view in the list carries this tag any more, the drawable is dropped.
            final RoundImageView icon = (RoundImageView) adapter.owner.listView
                    .findViewWithTag(type);
            if (icon != null) {
                icon.setRoundDrawable(drawable);
            }
        }
    }

    final MessageListAdapter adapter;
}
