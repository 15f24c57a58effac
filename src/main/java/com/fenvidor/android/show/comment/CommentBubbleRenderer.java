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

/**
 * Draws a comment button in the author's colours. CommentDimens.resources must be set before
 * construction.
 */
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
  
  public final boolean drawBubble(Canvas paramCanvas, ShowComment paramShowComment, RectF paramRectF)
  {
    // The paint, path and rectangle are created once and reused. The paint's colour, style, stroke
    // width and text size are restored at the end.
    if (this.paint == null) {
      this.paint = new Paint(1);
    }
    Paint localPaint = this.paint;
    int i = localPaint.getColor();
    Paint.Style localStyle1 = localPaint.getStyle();
    float f1 = localPaint.getStrokeWidth();
    float f2 = localPaint.getTextSize();
    ShowCommentStyle localShowCommentStyle = ShowCommentStyle.forIndex(paramShowComment.authorId);
    if (this.path == null) {
      this.path = new Path();
    }
    this.path.reset();
    Path localPath = this.path;
    if (this.bounds == null) {
      this.bounds = new RectF();
    }
    RectF localRectF = this.bounds;
    // Each arc is drawn in a square of side cornerRadius, so the rounding radius is half of that.
    // A cornerRadius of 8 gives 4 px corners.
    float f3 = this.cornerRadius;
    float f4 = this.foldSize;
    float f5 = paramRectF.left;
    float f6 = paramRectF.top;
    float f7 = paramRectF.right;
    float f8 = paramRectF.bottom;
    // Rounded outline with the bottom-right corner cut off
    localRectF.set(f5, f6, f5 + f3, f6 + f3);
    localPath.arcTo(localRectF, 180.0F, 90.0F);
    localPath.lineTo(f7 - f3, f6);
    localRectF.set(f7 - f3, f6, f7, f6 + f3);
    localPath.arcTo(localRectF, 270.0F, 90.0F);
    // The cut runs diagonally from foldSize above the bottom-right corner to foldSize left of it.
    localPath.lineTo(f7, f8 - f4);
    localPath.lineTo(f7 - f4, f8);
    localPath.lineTo(f5 + f3, f8);
    localRectF.set(f5, f8 - f3, f5 + f3, f8);
    localPath.arcTo(localRectF, 90.0F, 90.0F);
    localPath.close();
    Paint.Style localStyle2 = Paint.Style.FILL;
    localPaint.setStyle(localStyle2);
    localPaint.setColor(localShowCommentStyle.backgroundColor);
    paramCanvas.drawPath(localPath, localPaint);
    // Folded corner edge, stroked together with the outline
    localPath.moveTo(paramRectF.right - this.foldSize, paramRectF.bottom);
    localPath.lineTo(paramRectF.right - this.foldSize, paramRectF.bottom - this.foldSize);
    localPath.lineTo(paramRectF.right, paramRectF.bottom - this.foldSize);
    // Selected comments get the selection colour and width instead of the author's border.
    float f9;
    if (paramShowComment.isSelected)
    {
      localPaint.setStyle(Paint.Style.STROKE);
      localPaint.setColor(this.selectionColor);
      f9 = this.selectionWidth;
    }
    else
    {
      localPaint.setStyle(Paint.Style.STROKE);
      localPaint.setColor(localShowCommentStyle.borderColor);
      f9 = this.borderWidth;
    }
    localPaint.setStrokeWidth(f9);
    paramCanvas.drawPath(localPath, localPaint);
    localPaint.setStyle(localStyle2);
    localPaint.setColor(this.textColor);
    localPaint.setTextSize(this.textSize);
    String str = paramShowComment.getButtonText();
    Paint localTextPaint = CommentLayout.getTextPaint();
    Rect localRect = new Rect();
    localTextPaint.getTextBounds(str, 0, str.length(), localRect);
    float f10 = CommentDimens.getButtonPadding();
    // This is the text's height above the baseline, so the top of the glyphs sits one padding
    // below the bubble's top.
    float f11 = Math.abs(localRect.top);
    PointF localPointF = new PointF();
    localPointF.set(paramRectF.left + f10, paramRectF.top + f10 + f11);
    paramCanvas.drawText(str, localPointF.x, localPointF.y, localPaint);
    localPaint.setColor(i);
    localPaint.setStyle(localStyle1);
    localPaint.setStrokeWidth(f1);
    localPaint.setTextSize(f2);
    // Always true.
    return true;
  }
}
