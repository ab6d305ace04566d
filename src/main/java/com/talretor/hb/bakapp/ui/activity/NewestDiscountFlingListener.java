package com.talretor.hb.bakapp.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into next and previous steps. All other gestures are left unconsumed.
 */
final class NewestDiscountFlingListener
  implements GestureDetector.OnGestureListener
{
  final NewestDiscountApp app;

  NewestDiscountFlingListener(NewestDiscountApp paramNewestDiscountApp)
  {
    this.app = paramNewestDiscountApp;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // The drag must be more than 120 pixels from start to end. A leftward fling shows the next
    // item.
    if (paramMotionEvent1.getX() - paramMotionEvent2.getX() > 120.0F)
    {
      NewestDiscountApp.showNextImage(this.app);
      return true;
    }
    // A rightward fling of more than 120 pixels shows the previous item.
    if (paramMotionEvent1.getX() - paramMotionEvent2.getX() < -120.0F)
    {
      NewestDiscountApp.showPreviousImage(this.app);
      return true;
    }
    return false;
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
