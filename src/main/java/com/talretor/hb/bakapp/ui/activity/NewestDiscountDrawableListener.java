/*
 * Wraps each loaded drawable as the background of a new plain View and appends it to
 * NewestDiscountApp's flipper, so each callback adds one page in the order the drawables arrive.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.talretor.hb.bakapp.util.DrawableCallback;

final class NewestDiscountDrawableListener
  implements DrawableCallback
{
  final NewestDiscountApp app;

  NewestDiscountDrawableListener(NewestDiscountApp app)
  {
    this.app = app;
  }

  @Override
  public final void onDrawableLoaded(Drawable drawable)
  {
    View view = new View(this.app);
    view.setBackgroundDrawable(drawable);
    this.app.flipper.addView(view);
  }
}
