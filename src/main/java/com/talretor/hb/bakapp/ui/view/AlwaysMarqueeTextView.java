/*
 * A TextView whose three constructors pass straight through to TextView and whose isFocused
 * answers true whatever the real focus is.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView
{
  public AlwaysMarqueeTextView(Context context)
  {
    super(context);
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  // Always reporting focus keeps the marquee running
  @Override
  public boolean isFocused()
  {
    return true;
  }
}
