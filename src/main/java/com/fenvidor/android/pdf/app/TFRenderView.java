/*
 * When the system delivers window insets, this view sets the bottom margin of the portrait gallery
 * to insets.bottom, then lets the base class apply the insets. The parent must hold that gallery
 * inside a RelativeLayout, or the cast fails.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tf.base.DebugLog;
import com.fenvidor.android.pdf.lib.R;

public class TFRenderView extends RenderView
{
  public TFRenderView(Context context, AttributeSet attrSet)
  {
    super(context, attrSet);
  }

  public boolean fitSystemWindows(Rect insets)
  {
    if (DebugLog.isDebugEnabled())
      Log.d("TFRenderView", "fitSystemWindows(" + insets + ")");
    ((RelativeLayout.LayoutParams)((View)getParent()).findViewById(R.id.tfp_gallery_port).getLayoutParams()).bottomMargin = insets.bottom;
    return super.fitSystemWindows(insets);
  }
}
