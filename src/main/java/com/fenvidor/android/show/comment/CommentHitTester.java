/*
 * Finds which comment of the SlideView's slide lies under a point, by laying out each comment's
 * bounds at the view's current scale. x and y must be in the same coordinates that
 * CommentLayout.computeBounds returns. One RectF is reused for every comment.
 */
package com.fenvidor.android.show.comment;

import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.widget.SlideView;

import java.util.List;

public final class CommentHitTester
{
  SlideView slideView;
  
  public CommentHitTester(SlideView slideView)
  {
    this.slideView = slideView;
  }
  
  // Searches from the last comment so the topmost one wins
  public final ShowComment findCommentAt(float x, float y)
  {
    Slide localSlide = this.slideView.getSlide();
    if (localSlide != null)
    {
      List<ShowComment> localList = localSlide.commentList;
      RectF localRectF = new RectF();
      float f = this.slideView.scale;
      for (int i = localList.size() - 1; i >= 0; i--)
      {
        ShowComment localShowComment = localList.get(i);
        CommentLayout.computeBounds(localShowComment, localRectF, f);
        if (localRectF.contains(x, y)) {
          return localShowComment;
        }
      }
    }
    // Reached when there is no slide, the list is empty or no bounds contain the point.
    return null;
  }
}
