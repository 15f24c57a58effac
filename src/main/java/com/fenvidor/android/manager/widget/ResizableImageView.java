/*
 * Measures itself from the drawable's proportions, reading only the sizes of the measure specs and
 * ignoring their modes. It falls back to the parent's measuring when there is no drawable or
 * either size is zero.
 */
package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ResizableImageView
  extends SelectableImageView
{
  public ResizableImageView(Context context)
  {
    super(context);
  }
  
  public ResizableImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
  }
  
  public ResizableImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  // Fits the drawable into the available size while keeping its aspect ratio.
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    Drawable drawable = getDrawable();
    if ((drawable != null) && (width > 0) && (height > 0))
    {
      int intrinsicWidth = drawable.getIntrinsicWidth();
      int intrinsicHeight = drawable.getIntrinsicHeight();
      if (intrinsicWidth == intrinsicHeight)
      {
        // A square drawable takes the smaller side for both dimensions, e.g. 300x500 becomes
        // 300x300.
        if (width <= height) {
          height = (int)Math.ceil((float)width * intrinsicHeight / intrinsicWidth);
        } else {
          width = (int)Math.ceil((float)height * intrinsicWidth / intrinsicHeight);
        }
      }
      else if (intrinsicWidth <= intrinsicHeight)
      {
        // Tall drawables first try the full height. A 100x200 image in 300x500 gives width 250,
        // which fits; if the scaled width were too wide, the width would be kept and the height
        // derived from it.
        int scaledWidth = (int)Math.ceil(height * (float)intrinsicWidth / (float)intrinsicHeight);
        if (scaledWidth > width) {
          height = (int)Math.ceil(width * (float)intrinsicHeight / (float)intrinsicWidth);
        } else {
          width = scaledWidth;
        }
      }
      else
      {
        // Wide drawables try the full width first, e.g. 200x100 in 300x500 gives height 150.
        int scaledHeight = (int)Math.ceil(width * (float)intrinsicHeight / (float)intrinsicWidth);
        if (scaledHeight <= height) {
          height = scaledHeight;
        } else {
          width = (int)Math.ceil(height * (float)intrinsicWidth / (float)intrinsicHeight);
        }
      }
      setMeasuredDimension(width, height);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
