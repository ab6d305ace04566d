/*
 * A FrameLayout that adds only Serializable; MaxMainBottom swaps each tab activity's view into one
 * of these.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

public class HBFrameModule extends FrameLayout
  implements Serializable
{
  public HBFrameModule(Context context)
  {
    super(context);
  }

  public HBFrameModule(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
