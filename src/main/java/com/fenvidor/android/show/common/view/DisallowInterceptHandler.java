/*
 * Handler callback that, for message code 1, asks the view returned by the slide view's
 * getZoomScrollParent to stop intercepting touch events.
 */
package com.fenvidor.android.show.common.view;

import android.os.Handler;
import android.os.Message;

final class DisallowInterceptHandler implements Handler.Callback {
  final PreviewSlideView slideView;

  private DisallowInterceptHandler(PreviewSlideView slideView) {
    this.slideView = slideView;
  }

  public DisallowInterceptHandler(PreviewSlideView slideView, byte flag) {
    this(slideView);
  }

  @Override
  public final boolean handleMessage(Message message) {
    if (message.what == 1)
      this.slideView.getZoomScrollParent().requestDisallowInterceptTouchEvent(true);
    // Every message, whatever its code, is reported as handled.
    return true;
  }
}
