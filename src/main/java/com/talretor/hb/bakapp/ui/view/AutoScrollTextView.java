package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * This view draws its text by hand at an offset from the right edge. The scroll fields besides
 * baselineY and viewWidth are never changed here.
 */
public class AutoScrollTextView extends TextView
{
  private float baselineY = 0.0F;
  private float scrollDistance = 0.0F;
  private float scrollOffset = 0.0F;
  private int scrollSpeed = 1;
  private float scrollStep = 0.0F;
  private String text = "";
  private Paint textPaint = getPaint();
  private float viewWidth = 0.0F;
  private float x = 0.0F;

  public AutoScrollTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public AutoScrollTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public void onDraw(Canvas paramCanvas)
  {
    // The text is drawn at x = viewWidth - scrollOffset. With both at 0 it starts at the left
    // edge.
    paramCanvas.drawText(this.text, this.viewWidth - this.scrollOffset, this.baselineY, this.textPaint);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // The view takes exactly the sizes offered by the parent, whatever the spec mode.
    int i = View.MeasureSpec.getSize(paramInt1);
    int j = View.MeasureSpec.getSize(paramInt2);
    setMeasuredDimension(i, j);
    float f = j;
    // textPaint is the TextView's own paint, taken at construction.
    Paint.FontMetrics localFontMetrics = this.textPaint.getFontMetrics();
    // Baseline that centers the text vertically
    this.baselineY = (f - (f - (localFontMetrics.bottom - localFontMetrics.top)) / 2.0F - localFontMetrics.bottom);
  }
}
