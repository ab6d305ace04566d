/*
 * Calls NewestDiscountApp.updateDots with the owning app whenever an animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.animation.Animation;

final class NewestDiscountAnimationListener
  implements Animation.AnimationListener
{
  final NewestDiscountApp app;

  NewestDiscountAnimationListener(NewestDiscountApp app)
  {
    this.app = app;
  }

  public final void onAnimationEnd(Animation animation)
  {
    NewestDiscountApp.updateDots(this.app);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
