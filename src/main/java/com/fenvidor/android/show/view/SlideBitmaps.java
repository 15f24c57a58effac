package com.fenvidor.android.show.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import juvu.awt.Dimension;

/**
 * Renders slides into bitmaps that keep the slide's aspect ratio.
 */
public final class SlideBitmaps {

  /**
   * Creates slide bitmap. Bitmap will be resized according to the slide aspect
   * ratio.
   * 
   * @param renderer
   *          renderer
   * @param slide
   *          source slide
   * @param width
   *          width of destination bitmap
   * @param height
   *          height of destination bitmap
   * @param config
   *          config of destination bitmap
   * @return created bitmap
   */
  public static final Bitmap createSlideBitmap(ShowShapeRenderer renderer,
      Slide slide, int width, int height, Bitmap.Config config) {
    float pixelSlideWidth = 0, pixelSlideHeight = 0;
    int bitmapWidth = 0, bitmapHeight = 0;
    Bitmap bitmap = null;
    // A null slide or a non-positive size returns null without rendering anything.
    if (slide != null && width > 0 && height > 0) {
      Dimension sldiSize = slide.getPaperSize();

      pixelSlideWidth = ShowUtils.twipsToPx(sldiSize.width);
      pixelSlideHeight = ShowUtils.twipsToPx(sldiSize.height);

      float factor;
      // The larger requested side sets the scale, and the other side follows the slide's aspect
      // ratio. Example: asking 800x600 for a 960x540 px slide gives factor 800/960 and a bitmap of
      // 800x450. Asking 400x600 gives factor 600/540 and a width of 1067, larger than requested.
      if (width > height) {
        factor = (float) width / pixelSlideWidth;
      } else {
        factor = (float) height / pixelSlideHeight;
      }

      float bitmapPixelWidth = pixelSlideWidth * factor;
      float bitmapPixelHeight = pixelSlideHeight * factor;

      bitmapWidth = Math.round(bitmapPixelWidth);
      bitmapHeight = Math.round(bitmapPixelHeight);

      try {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
      } catch (OutOfMemoryError err) {
        err.printStackTrace();
      }
    }

    if (bitmap != null) {
      final Canvas canvas = new Canvas(bitmap);
      // Save and restore bracket the scale, so the canvas ends in its initial state.
      canvas.save();

      // The scale uses the rounded size, so the slide fills the bitmap exactly.
      float scaleX = (float) bitmapWidth / pixelSlideWidth;
      float scaleY = (float) bitmapHeight / pixelSlideHeight;
      canvas.scale(scaleX, scaleY);

      try {
        // Render errors are logged, and the partly drawn bitmap is still returned.
        renderer.renderSlide(canvas, slide, false);
      }catch (Exception e) {
        e.printStackTrace();
      }

      canvas.restore();
    }

    return bitmap;
  }
  
  
  /**
   * Creates slide bitmap. Bitmap will be resized according to the slide aspect
   * ratio.
   * 
   * @param renderer
   *          renderer
   * @param slide
   *          source slide
   * @param width
   *          width of destination bitmap
   * @param height
   *          height of destination bitmap
   * @param config
   *          config of destination bitmap
   * @return created bitmap
   */
  public static final Bitmap createScaledSlideBitmap(ShowShapeRenderer renderer,
      Slide slide, int width, int height, Bitmap.Config config) {
    float pixelSlideWidth = 0, pixelSlideHeight = 0;
    int bitmapWidth = 0, bitmapHeight = 0;
    Bitmap bitmap = null;
    // Same sizing, scaling and failure handling as createSlideBitmap. Example: asking 800x600 for
    // a 960x540 px slide gives 800x450.
    if (slide != null && width > 0 && height > 0) {
      Dimension sldiSize = slide.getPaperSize();

      pixelSlideWidth = ShowUtils.twipsToPx(sldiSize.width);
      pixelSlideHeight = ShowUtils.twipsToPx(sldiSize.height);

      float factor;
      if (width > height) {
        factor = (float) width / pixelSlideWidth;
      } else {
        factor = (float) height / pixelSlideHeight;
      }

      float bitmapPixelWidth = pixelSlideWidth * factor;
      float bitmapPixelHeight = pixelSlideHeight * factor;

      bitmapWidth = Math.round(bitmapPixelWidth);
      bitmapHeight = Math.round(bitmapPixelHeight);

      try {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
      } catch (OutOfMemoryError err) {
        err.printStackTrace();
      }
    }

    if (bitmap != null) {
      final Canvas canvas = new Canvas(bitmap);
      canvas.save();

      float scaleX = (float) bitmapWidth / pixelSlideWidth;
      float scaleY = (float) bitmapHeight / pixelSlideHeight;
      canvas.scale(scaleX, scaleY);

      try {
        // Render errors are logged, and the bitmap is still returned.
        renderer.renderSlide(canvas, slide, false);
      }catch (Exception e) {
        e.printStackTrace();
      }

      canvas.restore();
    }

    return bitmap;
  }
}
