/*
 * Link span that always underlines its text and redraws the view after URLSpan handles the click.
 */
package com.fenvidor.android.common.app;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

class TFActivity$URLSpanUnderline
  extends URLSpan
{
  public TFActivity$URLSpanUnderline(String url)
  {
    super(url);
  }

  @Override
  public void onClick(View view)
  {
    super.onClick(view);
    view.postInvalidate();
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    paint.setUnderlineText(true);
  }
}
