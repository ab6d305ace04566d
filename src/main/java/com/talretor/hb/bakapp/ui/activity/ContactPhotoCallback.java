/*
 * Sets the contact's portrait once an image load finishes. A loaded image is shown rounded, and a
 * null result falls back to the default friend icon, which is shown unrounded.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

final class ContactPhotoCallback implements ImageCallback {
    final MaxContactDetail detail;

    ContactPhotoCallback(MaxContactDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onDrawableLoaded(Object message, String imageUrl, Drawable drawable) {
        Bitmap bitmap;
        if (drawable != null) {
            // The cast means the loader must hand back a BitmapDrawable. Any other Drawable type
            // would throw here.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
            ((ImageView) this.detail.findViewById(R.id.portrait)).setImageBitmap(RoundBitmapMaker.roundBitmap(bitmap));
        } else {
            // The fallback icon must also be a BitmapDrawable resource for this cast to hold.
            bitmap =(((BitmapDrawable) this.detail.getResources().getDrawable(R.drawable.default_friend_icon)).getBitmap());
            ((ImageView) this.detail.findViewById(R.id.portrait)).setImageBitmap(bitmap);
        }
    }
}
