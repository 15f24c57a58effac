/*
 * Draws a comment's content background as a rounded rectangle filled with fillColor and outlined
 * with strokeColor. setBounds rebuilds the outline path, and draw paints that path twice with one
 * shared Paint, so the path stays empty until bounds are first set. The border width and corner
 * radius come from CommentDimens.resources, which must be assigned before construction.
 */
package com.fenvidor.android.show.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.show.R;

final class CommentBackgroundDrawable
  extends Drawable
{
  private final float borderWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_content_bg_border_width);
  private final float cornerRadius = CommentDimens.resources.getDimension(R.dimen.show_comment_content_bg_corner_radius);
  /**
   * The owner sets both colors before drawing; until then both are 0, which is fully transparent.
   */
  int strokeColor;
  int fillColor;
  private Paint paint = new Paint(1);
  private Path path = new Path();
  
  public CommentBackgroundDrawable() {}
  
  @Override
  public final void draw(Canvas canvas)
  {
    Path localPath = this.path;
    Paint localPaint = this.paint;
    int i = localPaint.getColor();
    Paint.Style localStyle = localPaint.getStyle();
    float f = localPaint.getStrokeWidth();
    localPaint.setColor(this.fillColor);
    localPaint.setStyle(Paint.Style.FILL);
    canvas.drawPath(localPath, localPaint);
    localPaint.setColor(this.strokeColor);
    localPaint.setStyle(Paint.Style.STROKE);
    localPaint.setStrokeWidth(this.borderWidth);
    canvas.drawPath(localPath, localPaint);
    localPaint.setColor(i);
    localPaint.setStyle(localStyle);
    localPaint.setStrokeWidth(f);
  }
  
  @Override
  public final int getOpacity()
  {
    // -3 is PixelFormat.TRANSLUCENT, so callers treat the drawable as partly see-through.
    return -3;
  }
  
  @Override
  public final void setAlpha(int alpha) {}
  
  @Override
  public final void setBounds(int left, int top, int right, int bottom)
  {
    super.setBounds(left, top, right, bottom);
    Path localPath = this.path;
    localPath.reset();
    RectF localRectF = new RectF(copyBounds());
    // Insetting by half the border keeps the stroke, which is centred on the path, inside the
    // bounds. With a border of 2 and bounds 0..100, the path runs 1..99 and the stroke covers
    // 0..100.
    localRectF.left += this.borderWidth / 2.0F;
    localRectF.right -= this.borderWidth / 2.0F;
    localRectF.top += this.borderWidth / 2.0F;
    localRectF.bottom -= this.borderWidth / 2.0F;
    localPath.addRoundRect(localRectF, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
  }
  
  @Override
  public final void setColorFilter(ColorFilter colorFilter) {}
}
