/*
 * Turns horizontal flings into image navigation for NewestDiscountApp; every other gesture
 * callback does nothing and returns false.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class NewestDiscountFlingListener
  implements GestureDetector.OnGestureListener
{
  final NewestDiscountApp app;

  NewestDiscountFlingListener(NewestDiscountApp app)
  {
    this.app = app;
  }

  public final boolean onDown(MotionEvent e)
  {
    return false;
  }

  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // A leftward swipe of more than 120 pixels shows the next image, for example start x 300 minus
    // end x 150 gives 150. Velocity is not checked.
    if (e1.getX() - e2.getX() > 120.0F)
    {
      NewestDiscountApp.showNextImage(this.app);
      return true;
    }
    // A rightward swipe of more than 120 pixels shows the previous image; a horizontal travel of
    // 120 or less either way is not consumed.
    if (e1.getX() - e2.getX() < -120.0F)
    {
      NewestDiscountApp.showPreviousImage(this.app);
      return true;
    }
    return false;
  }

  public final void onLongPress(MotionEvent e)
  {
  }

  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  public final void onShowPress(MotionEvent e)
  {
  }

  public final boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }
}
