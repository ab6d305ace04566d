package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * This is a plain FrameLayout that MaxMainBottom uses as the host for each tab's content.
 */
public class HBFrameModule extends FrameLayout
  implements Serializable
{
  public HBFrameModule(Context paramContext)
  {
    super(paramContext);
  }

  public HBFrameModule(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
}
