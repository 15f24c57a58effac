/*
 * Draws a shape through the ShapeDrawer base and adds three things to it. Video media shapes get a
 * video icon near the bottom-right corner, except in slide mode. Empty placeholders with no
 * visible line get a two-pass outline when outlines are enabled. Text drawing is handed to the
 * attached textRenderer. The constructor decodes and scales the icon only when the shape is video
 * media. rtlLayout is static, so each constructor call overwrites it for every instance.
 */
package com.fenvidor.android.show.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.util.ShapePlaceholders;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.ShapeDrawer;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.text.TextPaintPool;

public final class MediaShapeRenderer extends ShapeDrawer {

  // Video 아이콘을 위한 변수
  private static boolean rtlLayout = false;
  /**
   * Decoded from the drawable resource; videoIcon is a scaled copy of it.
   */
  private Bitmap videoIconSource;
  private Bitmap videoIcon;
  private boolean videoIconLoaded = false;

  /**
   * When true, text is skipped for empty placeholders, and the flag is also passed to the
   * dashed-paint pool.
   */
  protected final boolean skipTextEffects;

  /**
   * Set from the factory's drawEmptyDotline flag; it controls the placeholder outline in drawLine.
   */
  private final boolean outlineEnabled;
  protected final Context context;


  //========================================================================================
  //{{ Draw Method
  //========================================================================================

  /**
   * 모양을 그리고, 비디오 미디어인 경우 우측 하단에 비디오 아이콘을 그린다.
   */
  @Override
  public void drawShape(Canvas canvas, Rect clipBounds, RectF shapeBounds, float scaleX, float scaleY, float angle) {
    // The base shape is drawn first, so the icon lands on top of it.
    super.drawShape(canvas, clipBounds, shapeBounds, scaleX, scaleY, angle);

    // Only if video media shape, draw the video icon
    boolean isslideShow = false; // isSlideShow일때 안그린다.
    // A context that is not a ShowActivity counts as not in slide mode, so the icon is still
    // drawn.
    if (context instanceof ShowActivity) {
      ShowActivity activity = (ShowActivity)context;
      isslideShow = activity.getModeController().isSlideMode();
    }

    if (!isslideShow) {
      IShape shape = getShape();
      // videoIcon is only created in the constructor for video shapes, so this relies on
      // getShape() returning that same shape.
      if (shape instanceof ShowMediaShape && ((ShowMediaShape)shape).getMediaType() == MediaType.Video) {
        int actualWidth = videoIcon.getWidth();
        int actualHeight = videoIcon.getHeight();
        int mediaMarginLeft = (int)(shapeBounds.right);
        int mediaMarginTop = (int)(shapeBounds.bottom);
        Matrix matrix = new Matrix();
        int matrixMarginLeft = 5;
        int matrixMarginTop = 10;
        // Example: right 200, bottom 150 and a 48x48 icon translate to (147, 112). The icon sits 5
        // px in from the right edge and hangs 10 px below the bottom.
        matrix.setTranslate(mediaMarginLeft - actualWidth - matrixMarginLeft, mediaMarginTop - actualHeight + matrixMarginTop);
        Paint dashedPaint = new Paint();
        canvas.drawBitmap(videoIcon, matrix, dashedPaint);
      }

    }
  }

  /**
   * 빈 플레이스홀더에 보이는 선이 없으면 점선으로 외곽선을 그린다.
   * Draw the empty dotted line.
   */
  @Override
  public void drawLine(Canvas canvas, IShape shape, LineFormat lineFormat, float scaleX, float scaleY, float angle) {
    super.drawLine(canvas, shape, lineFormat, scaleX, scaleY, angle);

    // The outline is drawn only when outlines are enabled, the shape is an empty placeholder and
    // its line format is not visible.
    if (outlineEnabled && ShapePlaceholders.isEmptyPlaceholder(shape)) {
      boolean isVisible = lineFormat.getBooleanProperty(LineFormat.visibleKey);
      if (!isVisible) {
        Path strokePath = getStrokePath(scaleX, scaleY);

        if (strokePath != null) {
          // First pass: the stroke path is drawn with the path effect cleared. Second pass: the
          // paint is fetched again and the same path is drawn with an XOR transfer mode.
          Paint dashedPaint = TextPaintPool.getDashedPaint(skipTextEffects, rtlLayout);
          dashedPaint.setPathEffect(null);
          canvas.drawPath(strokePath, dashedPaint);
          dashedPaint = TextPaintPool.getDashedPaint(skipTextEffects, rtlLayout);
          dashedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
          canvas.drawPath(strokePath, dashedPaint);
        }
      }
    }

  }

  /**
   * 텍스트 문서가 있으면 텍스트 renderer로 텍스트를 그린다.
   */
  @Override
  public void drawText(Canvas canvas, IShape shape, TextFormat textFormat, ShapeClientTextbox textbox, int alpha, int miterLimit, Availability textVisibility) {

    // 빈 플레이스홀더의 텍스트는 요청된 경우 그리지 않는다.
    if (skipTextEffects && ShapePlaceholders.isEmptyPlaceholder(shape)) {
      return;
    }

    // A shape without a text document gets no text, even when a text renderer is attached.
    if (DocTextUtils.getTextDocument(shape) == null) {
      return;
    }

    // 그리기 entry 처리를 담당하는 renderer가 있으면 그린다.
    if (textRenderer != null) {
      // 예) ClientTextboxRenderer 가 처리한다.
      textRenderer.drawText(canvas, shape, alpha, miterLimit);
    }
  }
  //========================================================================================
  //}} Draw Method
  //========================================================================================


  public MediaShapeRenderer(Context context, IShape shape, boolean outlineEnabled, boolean skipTextEffects) {
    super(shape);

    // This is a static field, so the most recently constructed renderer decides the value for all
    // instances.
    MediaShapeRenderer.rtlLayout = DeviceUtils.isLargeScreen(context);
    this.context = context;
    this.outlineEnabled = outlineEnabled;
    this.skipTextEffects = skipTextEffects;

    // 패턴 스케일은 한번만 셋팅해주면 된다.
    if (!DrawingImageManager.isPatternScale()) {
      // This global flag is only switched on, never off, so later constructors skip the call.
      DrawingImageManager.setPatternScale(true);
    }

    if (!videoIconLoaded) {
      // The icon is built only for video media shapes; for others videoIcon stays null.
      if (shape instanceof ShowMediaShape && ((ShowMediaShape)shape).getMediaType() == MediaType.Video) {
        videoIconSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.sp_gallery_video);
        // The scale is 320 divided by the screen density. At 640 dpi it is 0.5, so a 96 px source
        // becomes 48, and doubling below gives 96.
        double scale = 320.0 / context.getResources().getDisplayMetrics().densityDpi;
        Bitmap mediaCaption = videoIconSource;
        int width  = (int)(mediaCaption.getWidth() * scale);
        int height = (int)(mediaCaption.getHeight() * scale);
        // The size is clamped to at least 1, because Bitmap.createScaledBitmap rejects a zero or
        // negative size.
        if (width <= 0) {
          width = 1;
        }
        if (height <= 0) {
          height = 1;
        }

        int widthX2  = width * 2;
        int heightX2 = height * 2;
        videoIcon = Bitmap.createScaledBitmap(videoIconSource, widthX2, heightX2, true);
        videoIconLoaded = true;
      }
    }
  }
}
