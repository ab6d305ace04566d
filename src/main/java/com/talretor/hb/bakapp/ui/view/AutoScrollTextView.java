/*
 * Draws its text at x = viewWidth minus scrollOffset, so a growing offset moves the text left, on
 * a baseline recomputed in each measure pass. onMeasure takes the sizes from both MeasureSpecs as
 * given, whatever their mode, and derives baselineY from the paint's font metrics.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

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

  public AutoScrollTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    canvas.drawText(this.text, this.viewWidth - this.scrollOffset, this.baselineY, this.textPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    // Worked example: height 100 with font top -30 and bottom 8 gives a text height of 38, margin
    // (100 - 38) / 2 = 31, and baseline 100 - 31 - 8 = 61.
    float viewHeight = height;
    // textPaint is the TextView's own paint, taken at construction.
    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
    // Baseline that centers the text vertically
    this.baselineY = (viewHeight - (viewHeight - (fontMetrics.bottom - fontMetrics.top)) / 2.0F - fontMetrics.bottom);
  }
}
