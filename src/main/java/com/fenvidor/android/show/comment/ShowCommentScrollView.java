package com.fenvidor.android.show.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ShowCommentScrollView
  extends ScrollView
{
  /**
   * This is 0 until setFixedHeight is called, which makes the view measure exactly 0 tall. A value
   * of -1 fits the child.
   */
  private int fixedHeight;
  public int maxHeight;
  
  public ShowCommentScrollView(Context paramContext)
  {
    super(paramContext);
  }
  
  public ShowCommentScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public ShowCommentScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public final void setFixedHeight(int paramInt)
  {
    // A relayout is requested only when the value changes.
    if (this.fixedHeight != paramInt)
    {
      this.fixedHeight = paramInt;
      requestLayout();
    }
  }
  
  // A fixed height of -1 fits the child, limited to maxHeight
  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    if (getChildCount() > 0)
    {
      int i = this.fixedHeight;
      if (-1 == i)
      {
        View localView = getChildAt(0);
        localView.measure(paramInt1, paramInt2);
        int j = localView.getMeasuredHeight();
        // Example: with maxHeight 300, a 500 px child gives exactly 300 px. A 200 px child keeps
        // the parent's spec.
        if (this.maxHeight < j) {
          paramInt2 = View.MeasureSpec.makeMeasureSpec(this.maxHeight, 1073741824);
        }
      }
      else
      {
        paramInt2 = View.MeasureSpec.makeMeasureSpec(i, 1073741824);
      }
    }
    super.onMeasure(paramInt1, paramInt2);
  }
}
