/*
 * Switches a subclass-supplied set of drawables between a dimmed alpha and a clear alpha. Each
 * apply call sets the stored alpha on every drawable and invalidates it, so a setter change shows
 * only on the next apply.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Dim的数值设置显示
 */
public abstract class DimmedTimeOutView extends LinearLayout{
  
  /**
   * Alpha values on Drawable's 0–255 scale, so even the clear default of 100 is partly
   * transparent.
   */
  private int dimmedOpacity = 20;
  
  private int clearOpacity = 100;
  
  public DimmedTimeOutView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public DimmedTimeOutView(Context context) {
    super(context);
  }
  
  public abstract List<Drawable> getDrawables();
  
  public final void applyDimmedOpacity() {
    for (Drawable drawable : getDrawables()){
        drawable.setAlpha(dimmedOpacity);
        drawable.invalidateSelf();
    }
    
  }
  
  public final void applyClearOpacity()
  {
      for (Drawable drawable : getDrawables()){
          drawable.setAlpha(clearOpacity);
          drawable.invalidateSelf();
      }
      
  }
  
  public void setClearOpacity(int clearOpacity) {
    this.clearOpacity = clearOpacity;
  }

  public void setDimmedOpacity(int dimmedOpacity) {
    this.dimmedOpacity = dimmedOpacity;
  }
}
