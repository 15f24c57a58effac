/*
 * SeekBar that places its thumb itself when its size changes. onSizeChanged turns progress into a
 * fraction and works out a vertical offset, and positionThumb sets the thumb's bounds along the
 * track. The thumb comes from the setThumb override.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class TFSeekBar extends SeekBar {
  private Drawable thumb;

  public TFSeekBar(Context context) {
    super(context);
  }

  private void positionThumb(int width, Drawable drawable, float paramFloat, int top) {
    int left = getPaddingLeft();
    int right = getPaddingRight();
    int intrinsicWidth = drawable.getIntrinsicWidth();
    int intrinsicHeight = drawable.getIntrinsicHeight();
    // Track span is width minus paddings minus thumb width plus twice the thumb offset. With width
    // 200, paddings of 10, thumb 20, offset 0 and fraction 0.5, left is 80.
    left = (int) (paramFloat * (getThumbOffset() * 2 + (width - left - right - intrinsicWidth)));
    // Passing Integer.MIN_VALUE as top keeps the drawable's current bottom.
    drawable.setBounds(left, top, left + intrinsicWidth,
        top == Integer.MIN_VALUE ? drawable.getBounds().bottom : top + intrinsicHeight);
  }

  @Override
  public void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);
    // A max of zero or less leaves the fraction at 0, avoiding division by zero; progress 30 of
    // 120 gives 0.25.
    int max = getMax();
    float f = 0.0F;
    if (max > 0)
      f = (float) getProgress() / max;
    Drawable drawable = this.thumb;
    int j = (height - getPaddingTop() - getPaddingBottom() - drawable.getIntrinsicHeight()) / 2;
    drawable = this.thumb;
    if (j < 0)
      positionThumb(width, drawable, f, j);
    else
      positionThumb(width, drawable, f, -j);
  }

  @Override
  public void setThumb(Drawable thumb) {
    super.setThumb(thumb);
    this.thumb = thumb;
  }
}
