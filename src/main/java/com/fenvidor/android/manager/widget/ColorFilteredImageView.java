/*
 * An image button that tints its drawable with a stored color filter while it is pressed, selected
 * or focused, and clears the drawable's filter in any other state. The filter's color and
 * PorterDuff mode come from XML attributes at construction. Another view can replace the filter
 * later through setPressedColorFilter, as FileActionIconView does.
 */
package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenvidor.android.manager.viewer.R;

public class ColorFilteredImageView
  extends ImageButton
{
  private ColorFilter pressedColorFilter;
  private boolean skipColorFilter;
  
  public ColorFilteredImageView(Context context)
  {
    this(context, null);
  }
  
  public ColorFilteredImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ColorFilteredImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // This is the default pressed color, and the pressedColor attribute overrides it when present.
    int j = context.getResources().getColor(R.color.file_icon_pressed);
    int i = 0;
    if (attrs != null)
    {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorFilteredImageView, defStyle, 0);
      i = typedArray.getInt(R.styleable.ColorFilteredImageView_colorFilterMode, 0);
      j = typedArray.getColor(R.styleable.ColorFilteredImageView_pressedColor, j);
      this.skipColorFilter = typedArray.getBoolean(R.styleable.ColorFilteredImageView_skipColorFilter, false);
      typedArray.recycle();
    }
    PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
    PorterDuff.Mode mode = defaultMode;
    // A mode value of 1 selects MULTIPLY; 0 or any other value keeps SRC_IN.
    if (i != 0)
    {
      mode = defaultMode;
      if (i == 1) {
        mode = PorterDuff.Mode.MULTIPLY;
      }
    }
    this.pressedColorFilter = new PorterDuffColorFilter(j, mode);
  }
  
  public void onDraw(Canvas canvas)
  {
    Drawable drawable = getDrawable();
    if ((drawable != null) && (this.pressedColorFilter != null)) {
      if ((isPressed()) || (isSelected()) || (isFocused()))
      {
        // With skipColorFilter set, an active state leaves the drawable's current filter in place
        // instead of applying the pressed one.
        if (!this.skipColorFilter) {
          drawable.setColorFilter(this.pressedColorFilter);
        }
      }
      else {
        drawable.clearColorFilter();
      }
    }
    // The filter is changed before drawing, so this frame already shows the new state.
    super.onDraw(canvas);
  }
  
  public void setPressedColorFilter(ColorFilter colorFilter)
  {
    this.pressedColorFilter = colorFilter;
  }
}
