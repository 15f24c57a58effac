/*
 * PdfScrollView is an overlay view that draws a fast-scroll thumb and track for a RenderView, but
 * only in the "cont" page-scrolling mode. computeScroll copies the RenderView's scroll range and
 * offset into the shared FastScroller, places the thumb, and starts a fade after 300 ms. draw()
 * paints the track and thumb, narrows and dims the thumb while it fades, and hands scrolling back
 * to the platform scrollbar when it is gone. Touches go to the FastScroller.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class PdfScrollView extends View
{
  public FastScroller scrollHelper;
  private Context context;
  private RenderView renderView;

  /**
   * The FastScroller is built with this view as its host, and its RTL flag comes from the context.
   */
  public PdfScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    this.context = context;
    setFocusableInTouchMode(true);
    this.scrollHelper = new FastScroller(this, getContext(), this, LayoutDirectionUtil.isRtl(getContext()));
  }

  public void computeScroll()
  {
    int pageCount;
    int scrollOffset;

    int pageSize;
    super.computeScroll();

    // Nothing happens until init has supplied a RenderView with a render state.
    if ((this.renderView == null) || (this.renderView.getRenderState() == null) || (this.scrollHelper == null))
    {
      return;
    }

    if (!PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont")) {
      return;
    }

    // Thumb placement below compares this view's height with the RenderView's vertical scroll
    // range.
    int thisPageSize = getHeight();
    pageSize = this.renderView.computeVerticalScrollRange();
    int trackOffset = this.renderView.computeHorizontalScrollRange();

    scrollOffset = this.renderView.computeVerticalScrollOffset();


    // When the content is shorter than this view, there is nothing to scroll and no thumb is
    // placed.
    if (thisPageSize <= pageSize) {

      // Adding 1 when the range equals the height keeps the divisor below non-zero.
      if (pageSize - thisPageSize == 0)
        pageCount = pageSize + 1;
      else {
        pageCount = pageSize;
      }

      // Nothing is recomputed when offset, range and horizontal range are unchanged since the last
      // call.
      if ((this.scrollHelper.scrollOffset == scrollOffset) && (this.scrollHelper.pageIndex == pageCount) && (this.scrollHelper.trackOffset == trackOffset))
        return;
      this.scrollHelper.maxOffset = thisPageSize;
      this.scrollHelper.pageIndex = pageCount;
      this.scrollHelper.trackOffset = trackOffset;
      this.scrollHelper.scrollOffset = scrollOffset;

      // This maps the offset onto the free track. For example, height 1000, range 5000, thumb
      // height 100 and offset 2000 give y = 2000*900/4000 = 450; offset 4000 gives 900, the
      // bottom.
      int y = scrollOffset * (thisPageSize - this.scrollHelper.thumbHeight) / (pageCount - thisPageSize);

      if (this.scrollHelper.isViewGroup) {
        this.scrollHelper.thumbY = (y + scrollOffset);
      }
      else {
        this.scrollHelper.thumbY = y;

        trackOffset = 0;
      }
      int thisWidth = this.scrollHelper.host.getWidth();

      int scrollY = this.scrollHelper.thumbY;
      int scrollBarHeight = this.scrollHelper.thumbHeight;

      // With rightSide set, the thumb spans trackOffset to trackOffset+thumbWidth; otherwise it
      // occupies the last thumbWidth pixels of the host width.
      int scrollBarL = this.scrollHelper.rightSide ? trackOffset + 0 : trackOffset + thisWidth - this.scrollHelper.thumbWidth;
      int scrollBarR = this.scrollHelper.rightSide ? trackOffset + this.scrollHelper.thumbWidth : trackOffset + thisWidth;
      int scrollBarT = scrollY;
      int scrollBarB = scrollBarT + scrollBarHeight;

      this.scrollHelper.thumb.setBounds(scrollBarL, scrollBarT, scrollBarR, scrollBarB);

      // During multi-touch the custom thumb is hidden and the platform vertical scrollbar is used
      // instead.
      if (this.scrollHelper.multiTouch) {
        this.scrollHelper.showing = false;
        this.scrollHelper.host.setVerticalScrollBarEnabled(true);
        return;
      }
      this.scrollHelper.host.setVerticalScrollBarEnabled(false);
      this.scrollHelper.enabled = true;

      // The thumb is restored to full opacity when it was hidden or in the middle of a fade.
      if ((!this.scrollHelper.showing) || (this.scrollHelper.fader.fading)) {
        this.scrollHelper.showing = true;
        this.scrollHelper.thumb.setAlpha(255);
      }
      // Any pending fade is cancelled and rescheduled for 300 ms, but not while the user is
      // dragging.
      this.scrollHelper.handler.removeCallbacks(this.scrollHelper.fader);
      this.scrollHelper.fader.fading = false;

      if (!this.scrollHelper.dragging) {
        this.scrollHelper.handler.postDelayed(this.scrollHelper.fader, 300L);
      }
    }
  }

  public void draw(Canvas canvas)
  {
    super.draw(canvas);

    if ((this.scrollHelper == null) || (!PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont")) || (!this.scrollHelper.showing))
    {
      return;
    }

    FastScroller ufps = this.scrollHelper;
    int scrollY = ufps.thumbY;
    int thisWidth = ufps.host.getWidth();
    int trackOffset = ufps.isViewGroup ? ufps.trackOffset : 0;

    ScrollbarFader fader = ufps.fader;
    int alpha = -1;

    // While fading, the thumb's width shrinks in proportion to alpha; for example, thumbWidth 40
    // at alpha 128 gives 20 px. Opacity doubles alpha and changes only once alpha falls below 127.
    if ((!ufps.dragging) && (fader.fading)) {
      alpha = fader.computeAlpha();
      if (alpha < 127) {
        ufps.thumb.setAlpha(alpha * 2);
      }
      int left = ufps.rightSide ? trackOffset + 0 : trackOffset + thisWidth - alpha * ufps.thumbWidth / 255;
      int right = ufps.rightSide ? trackOffset + ufps.thumbWidth * alpha / 255 : trackOffset + thisWidth;
      int top = scrollY;
      int bottom = top + ufps.thumbHeight;
      ufps.thumb.setBounds(left, top, right, bottom);
    }

    if (ufps.track != null) {
      Rect bounds = ufps.thumb.getBounds();
      // Half the thumb height trims each end of the track, so the track runs between the thumb's
      // extreme centre positions. The track is centred horizontally on the thumb.
      int center = (bounds.bottom - bounds.top) / 2;
      int width = ufps.track.getIntrinsicWidth();
      int x = bounds.left + ufps.thumbWidth / 2 - width / 2;
      if (ufps.isViewGroup)
      {
        ufps.track.setBounds(x, ufps.scrollOffset + center, x + width, ufps.host.getHeight() + ufps.scrollOffset - center);
      }
      else
        ufps.track.setBounds(x, center, x + width, ufps.host.getHeight() - center);
      ufps.track.draw(canvas);
    }
    ufps.thumb.draw(canvas);
    // Alpha 0 ends the fade, hides the thumb, restores the platform scrollbar and redraws the
    // whole host. Otherwise only the right-edge strip is invalidated.
    if (alpha == 0) {
      fader.fading = false;
      ufps.showing = false;
      ufps.host.setVerticalScrollBarEnabled(true);
      ufps.host.invalidate();
    }
    else if (ufps.isViewGroup)
    {
      ufps.host.invalidate(thisWidth + trackOffset - ufps.thumbWidth, ufps.scrollOffset, thisWidth + trackOffset, ufps.scrollOffset + ufps.host.getHeight());
    }
    else
    {
      ufps.host.invalidate(thisWidth - ufps.thumbWidth, 0, thisWidth, ufps.host.getHeight());
    }
  }

  public static RenderView getRenderView(PdfScrollView pdfScrollView) {
    return pdfScrollView.renderView;
  }

  /**
   * The scrollbar position is set only when rightToLeft is false; the value passed depends on
   * AppHelper.isRtlLanguage().
   */
  public void init(RenderView renderView, boolean rightToLeft) {
    this.renderView = renderView;

    if (!rightToLeft)
      setVerticalScrollbarPosition(AppHelper.isRtlLanguage() ? 1 : 2);
  }


  /**
   * Left empty because all painting happens in draw().
   */
  public void onDraw(Canvas canvas)
  {
  }

  /**
   * A touch is consumed only when a scroll helper exists and handles the event.
   */
  public boolean onTouchEvent(MotionEvent ev)
  {
    return (this.scrollHelper != null) && (this.scrollHelper.handleTouch(ev));
  }
}
