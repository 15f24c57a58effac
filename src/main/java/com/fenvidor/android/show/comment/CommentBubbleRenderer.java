/*
 * Draws a comment's button as a rounded box with its bottom-right corner folded, with the
 * comment's button text inside. The fill and border colors are picked from the comment's author
 * index. One Paint, Path and RectF are created lazily and reused on every call. The Paint's color,
 * style, stroke width and text size are restored before returning, so calls must not overlap.
 * Sizes and colors are read from CommentDimens.resources when the renderer is built.
 */
package com.fenvidor.android.show.comment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;
import com.fenvidor.android.show.R;

public final class CommentBubbleRenderer
{
  private RectF bounds;
  private final float borderWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_border_width);
  private final float cornerRadius = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_corner_radius);
  private final float foldSize = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_folded_corner_size);
  private Paint paint;
  private Path path;
  private final int selectionColor = CommentDimens.resources.getColor(R.color.show_comment_btn_selection_color);
  private final float selectionWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_selection_width);
  private final int textColor = CommentDimens.resources.getColor(R.color.show_comment_btn_text_color);
  private final float textSize = CommentDimens.getButtonTextSize();
  
  /**
   * The rect is in canvas coordinates, and the method always returns true.
   */
  public final boolean drawBubble(Canvas canvas, ShowComment comment, RectF rect)
  {
    if (this.paint == null) {
      this.paint = new Paint(1);
    }
    Paint localPaint = this.paint;
    int savedColor = localPaint.getColor();
    Paint.Style savedStyle = localPaint.getStyle();
    float savedStrokeWidth = localPaint.getStrokeWidth();
    float savedTextSize = localPaint.getTextSize();
    ShowCommentStyle localShowCommentStyle = ShowCommentStyle.forIndex(comment.authorId);
    if (this.path == null) {
      this.path = new Path();
    }
    this.path.reset();
    Path localPath = this.path;
    if (this.bounds == null) {
      this.bounds = new RectF();
    }
    RectF localRectF = this.bounds;
    float radius = this.cornerRadius;
    float fold = this.foldSize;
    float left = rect.left;
    float top = rect.top;
    float right = rect.right;
    float bottom = rect.bottom;
    // Rounded outline with the bottom-right corner cut off
    localRectF.set(left, top, left + radius, top + radius);
    localPath.arcTo(localRectF, 180.0F, 90.0F);
    localPath.lineTo(right - radius, top);
    localRectF.set(right - radius, top, right, top + radius);
    localPath.arcTo(localRectF, 270.0F, 90.0F);
    localPath.lineTo(right, bottom - fold);
    localPath.lineTo(right - fold, bottom);
    localPath.lineTo(left + radius, bottom);
    localRectF.set(left, bottom - radius, left + radius, bottom);
    localPath.arcTo(localRectF, 90.0F, 90.0F);
    localPath.close();
    Paint.Style fillStyle = Paint.Style.FILL;
    localPaint.setStyle(fillStyle);
    localPaint.setColor(localShowCommentStyle.backgroundColor);
    canvas.drawPath(localPath, localPaint);
    // Folded corner edge, stroked together with the outline
    localPath.moveTo(rect.right - this.foldSize, rect.bottom);
    localPath.lineTo(rect.right - this.foldSize, rect.bottom - this.foldSize);
    localPath.lineTo(rect.right, rect.bottom - this.foldSize);
    float strokeWidth;
    // A selected comment gets the selection color and width instead of its author's border color
    // and width.
    if (comment.isSelected)
    {
      localPaint.setStyle(Paint.Style.STROKE);
      localPaint.setColor(this.selectionColor);
      strokeWidth = this.selectionWidth;
    }
    else
    {
      localPaint.setStyle(Paint.Style.STROKE);
      localPaint.setColor(localShowCommentStyle.borderColor);
      strokeWidth = this.borderWidth;
    }
    localPaint.setStrokeWidth(strokeWidth);
    canvas.drawPath(localPath, localPaint);
    localPaint.setStyle(fillStyle);
    localPaint.setColor(this.textColor);
    localPaint.setTextSize(this.textSize);
    String str = comment.getButtonText();
    Paint localTextPaint = CommentLayout.getTextPaint();
    Rect localRect = new Rect();
    // Bounds are measured with CommentLayout's text paint, not the drawing Paint, so that paint's
    // text size sets the vertical offset.
    localTextPaint.getTextBounds(str, 0, str.length(), localRect);
    float padding = CommentDimens.getButtonPadding();
    // The baseline sits padding plus the text's height above its baseline below the top, so glyph
    // tops start padding inside the box; with top 10, padding 4 and bounds.top -12, the baseline
    // is at 26.
    float textAscent = Math.abs(localRect.top);
    PointF localPointF = new PointF();
    localPointF.set(rect.left + padding, rect.top + padding + textAscent);
    canvas.drawText(str, localPointF.x, localPointF.y, localPaint);
    localPaint.setColor(savedColor);
    localPaint.setStyle(savedStyle);
    localPaint.setStrokeWidth(savedStrokeWidth);
    localPaint.setTextSize(savedTextSize);
    return true;
  }
}
