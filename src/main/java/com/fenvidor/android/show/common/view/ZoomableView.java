/*
 * Plain View that keeps a page index and a zoom scale clamped to [minScale, maxScale] and hands
 * drawing and measuring to subclass hooks. onDraw calls drawContent, and onMeasure passes the raw
 * measure specs and current scale to onMeasureScaled. A subclass's onMeasureScaled has to set the
 * measured size, as Android requires of onMeasure, since the base version does nothing. Changing
 * the scale requests a new layout, so the next measure sees it.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.fenvidor.android.common.widget.event.ScrollListener;
import com.fenvidor.android.show.ShowActivity;

public class ZoomableView extends View implements ScrollListener, ZoomStateListener {
  protected ShowActivity activity;
  protected int pageIndex;
  protected float scale = 0.225F;
  protected float minScale = 0.225F;
  protected float maxScale = 5.0F;

  public ZoomableView(Context context, AttributeSet attrSet) { this(context, attrSet, 0); }

  public ZoomableView(Context context, AttributeSet attrSet, int defStyle) {
    super(context, attrSet, defStyle);
    this.activity = ((ShowActivity)getContext());
  }

  public final float setMinScale(float minScale) {
    // Clamped to [0, maxScale], e.g. 7 with max 5 gives 5; the current scale is left as is.
    float f = Math.max(0.0F, Math.min(minScale, this.maxScale));
    if (f != this.minScale) {
      this.minScale = f;
    }
    return f;
  }

  public final float setMaxScale(float param)
  {
    // Never below minScale, e.g. 0.1 with min 0.225 gives 0.225.
    float f = Math.max(this.minScale, param);
    if (f != this.maxScale) {
      this.maxScale = f;
    }
    return f;
  }

  public final float getScale() { return scale; }

  @Override
  public void onZoomStart() {}

  @Override
  public void onZoomEnd(int x, int y) {}

  public void drawContent(Canvas canvas) {}

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawContent(canvas);
  }

  public final ZoomScrollView getZoomScrollParent() {
    // Walks up through every ancestor and returns the nearest ZoomScrollView, or null when there
    // is none.
    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
      if ((parent instanceof ZoomScrollView)) {
        return (ZoomScrollView)parent;
      }
    }
    return null;
  }

  public void onMeasureScaled(int width, int height, float scale) {}

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    onMeasureScaled(widthMeasureSpec, heightMeasureSpec, scale);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {}

  public void setPositioning() {}

  @Override
  public void setScrollOffset(int offset) { this.pageIndex = offset; }

  /**
   * Computes coord*factor + offset and truncates toward zero; e.g. (1000, 400, 0.5) gives 900.
   */
  public static int scaleCoordinate(float coord, float offset, float factor) { return (int)(coord * factor + offset); }

  /**
   * Returns the clamped value even when unchanged; layout is requested only on a real change.
   */
  public final float setScale(float scale) {
    float f = Math.max(this.minScale, Math.min(scale, this.maxScale));
    if (f != this.scale) {
      this.scale = f;
      requestLayout();
    }
    return f;
  }
}
