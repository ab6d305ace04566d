package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.talretor.hb.bakapp.util.DrawableCallback;

/**
 * Adds each loaded drawable to the image container as a new view background.
 */
final class NewestDiscountDrawableListener
  implements DrawableCallback
{
  final NewestDiscountApp app;

  NewestDiscountDrawableListener(NewestDiscountApp paramNewestDiscountApp)
  {
    this.app = paramNewestDiscountApp;
  }

  @Override
  public final void onDrawableLoaded(Drawable paramDrawable)
  {
    // A fresh View is made for every callback, so repeated loads add more views.
    View localView = new View(this.app);
    localView.setBackgroundDrawable(paramDrawable);
    this.app.flipper.addView(localView);
  }
}
