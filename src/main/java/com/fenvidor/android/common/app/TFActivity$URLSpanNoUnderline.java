/*
 * Link span that draws without an underline and shows a background highlight after a click.
 * onClick sets pressed and invalidates the view. The next updateDrawState paints the highlight and
 * sends a message whose handler clears the flag, so later draws use a transparent background. The
 * handler is bound to the looper of the constructing thread.
 */
package com.fenvidor.android.common.app;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

class TFActivity$URLSpanNoUnderline
  extends URLSpan
{
  boolean pressed = false;
  Handler handler;

  public TFActivity$URLSpanNoUnderline(String url)
  {
    super(url);
    handler = new Handler()
    {
      @Override
      public final void handleMessage(Message message)
      {
        pressed = false;
      }
    };
  }

  @Override
  public void onClick(View view)
  {
    super.onClick(view);
    this.pressed = true;
    view.postInvalidate();
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    paint.setUnderlineText(false);
    if (this.pressed)
    {
      paint.bgColor = Color.parseColor("#2fa4cf");
      this.handler.sendEmptyMessage(0);
      return;
    }
    paint.bgColor = 0;
  }
}
