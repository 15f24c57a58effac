/*
 * Scroll view whose height can be forced. setFixedHeight sets an exact height and requests a new
 * layout only when the value changes. A fixed height of -1 lets the view size to its first child,
 * up to maxHeight.
 */
package com.fenvidor.android.show.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ShowCommentScrollView
  extends ScrollView
{
  /**
   * Starts at 0, which measures the view to zero height once it has a child, until setFixedHeight
   * is called.
   */
  private int fixedHeight;
  public int maxHeight;
  
  public ShowCommentScrollView(Context context)
  {
    super(context);
  }
  
  public ShowCommentScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ShowCommentScrollView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public final void setFixedHeight(int height)
  {
    if (this.fixedHeight != height)
    {
      this.fixedHeight = height;
      requestLayout();
    }
  }
  
  // A fixed height of -1 fits the child, limited to maxHeight
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (getChildCount() > 0)
    {
      int i = this.fixedHeight;
      if (-1 == i)
      {
        View localView = getChildAt(0);
        localView.measure(widthMeasureSpec, heightMeasureSpec);
        int j = localView.getMeasuredHeight();
        // With maxHeight 300, a child 500 high clamps the view to exactly 300, while a child 200
        // high keeps the parent's spec.
        if (this.maxHeight < j) {
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.EXACTLY);
        }
      }
      else
      {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
