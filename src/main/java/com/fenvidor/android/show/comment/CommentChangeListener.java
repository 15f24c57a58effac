/*
 * Reacts to document change events about comments by moving the slide view and the comment popup
 * to match. onDocumentChanged handles only events of type 11, and only while the slide controller
 * has no change pending. It then branches on the low 16 bits of the comment event's type: kind 1
 * reveals and selects a comment, kind 2 follows a selection change, and kind 3 with flag 0x10000
 * refreshes the open comment popup. Any exception is printed and swallowed, so a failure never
 * reaches the event dispatcher.
 */
package com.fenvidor.android.show.comment;

import android.graphics.RectF;
import android.view.View;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowPreferences;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.event.CommentChangeEvent;
import com.fenvidor.android.show.event.DocumentChangeEvent;
import com.fenvidor.android.show.event.DocumentChangeListener;
import com.fenvidor.android.show.widget.SlideView;

public final class CommentChangeListener
  implements DocumentChangeListener
{
  private ShowActivity activity;
  
  public CommentChangeListener(ShowActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Lets the anonymous runnables below reach the activity of the outer instance.
   */
  public static ShowActivity getActivity(CommentChangeListener listener)
  {
    return listener.activity;
  }
  
  // The low 16 bits of the event type give the kind of change, the high bits its flags
  @Override
  public final void onDocumentChanged(DocumentChangeEvent event)
  {
    try
    {
      if ((event._nType == 11) && (!this.activity.getSlideController().changePending))
      {
        CommentChangeEvent localCommentChangeEvent = event._commentChangeEvent;
        int type = localCommentChangeEvent.type;
        // For example, a type of 0x00010003 gives kind 3 with flags 0x10000, and 0x00000001 gives
        // kind 1 with no flags.
        int i = 0xFFFF & type;
        if (1 == i)
        {
          SlideController localSlideController = this.activity.getSlideController();
          if (localSlideController != null)
          {
            // Kind 1 first forces the show-all-comments preference on, calling finishSave only
            // when the preference actually changed.
            if (!ShowPreferences.isShowAllComments(this.activity))
            {
              ShowPreferences.setShowAllComments(this.activity, true);
              this.activity.finishSave();
            }
            final ShowComment localShowComment = localCommentChangeEvent.comment;
            Slide localSlide = localShowComment.slide;
            int j = localSlide.showDoc.indexOfSlide(localSlide);
            // The slide index is looked up from the comment's own slide, and the controller moves
            // only when it is on a different slide.
            if (j != localSlideController.currentSlide) {
              localSlideController.gotoSlide(j);
            }
            localSlideController.selectComment(localShowComment.getKey(), true);
            // Only an event with no flag bits goes on to post the follow-up runnable; with any
            // flag set, the method ends after selecting.
            if ((localCommentChangeEvent.type & 0xFFFF0000) == 0)
            {
              final Runnable localRunnable = new Runnable()
              {
                @Override
                public final void run()
                {
                  CommentChangeListener.getActivity(CommentChangeListener.this).getCommentUiManager();
                }
              };
              // When the zoomed view scrolls, the scroller is first moved so the comment's bounds
              // at the slide view's current scale sit at its top-left. Only then is the follow-up
              // runnable posted, which keeps the two in order on the UI thread; otherwise the
              // runnable is posted directly.
              if (this.activity.getZoomController().isScrollable())
              {
                final View localScroller = this.activity.findViewById(R.id.show_ui_screen_scroller);
                SlideView localSlideView = this.activity.getSlideViewManager().getSlideView(j);
                if ((localScroller != null) && (localSlideView != null))
                {
                  final float docScale = localSlideView.scale;
                  this.activity.postOnUiThread(new Runnable()
                  {
                    @Override
                    public final void run()
                    {
                      RectF localRectF = CommentLayout.computeBounds(localShowComment, null, docScale);
                      localScroller.scrollTo(Math.round(localRectF.left), Math.round(localRectF.top));
                      CommentChangeListener.getActivity(CommentChangeListener.this).postOnUiThread(localRunnable);
                    }
                  });
                  return;
                }
              }
              this.activity.postOnUiThread(localRunnable);
              return;
            }
          }
          return;
        }
        if (2 == i)
        {
          SlideController localSlideController = this.activity.getSlideController();
          if (localSlideController != null)
          {
            ShowComment localSelected = localCommentChangeEvent.selected;
            Slide localSlide;
            if (localSelected != null)
            {
              localSlide = localSelected.slide;
              localSlideController.selectComment(localSelected.getKey(), true);
            }
            else
            {
              ShowComment localShowComment = localCommentChangeEvent.comment;
              if (localShowComment != null) {
                localSlide = localShowComment.slide;
              } else {
                localSlide = null;
              }
              // Key 0 is passed when no comment is selected; the slide still follows the changed
              // comment if there is one.
              localSlideController.selectComment(0L, true);
            }
            if (localSlide != null)
            {
              int k = localSlide.showDoc.indexOfSlide(localSlide);
              if (k != localSlideController.currentSlide) {
                localSlideController.gotoSlide(k);
              }
              return;
            }
          }
          return;
        }
        if ((3 == i) && ((0xFFFF0000 & type) == 65536))
        {
          ShowComment localShowComment = localCommentChangeEvent.comment;
          CommentUiManager localCommentUiManager = this.activity.getCommentUiManager();
          // The popup is refreshed only when it is showing and holds this very comment instance,
          // compared by reference.
          if ((localCommentUiManager.showing) && (localShowComment != null) && (localShowComment == localCommentUiManager.currentComment))
          {
            localCommentUiManager.dateView.setText(localShowComment.getDateString());
            localCommentUiManager.contentView.setText(localShowComment.comment);
          }
        }
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
