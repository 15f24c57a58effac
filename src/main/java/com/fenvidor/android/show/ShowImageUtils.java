/*
 * Renders document shapes into bitmaps and, through saveShapeImage, into PNG files. A chart hosted
 * in a shape is drawn at full pixel size by a chart view. Any other shape becomes a thumbnail at
 * one fifth of its size: its area is first enlarged for glow, rotation and reflection, then a
 * renderer from ShapeRendererFactory draws it. toShapeRect and ensureMinSize turn shape bounds in
 * twips into scaled pixel rectangles, and rotatedBounds finds the upright box around a rotated
 * rectangle.
 */
package com.fenvidor.android.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.Format;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.util.UnitConverter;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.show.graphics.ShapeRendererFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

/**
 * utility about images
 * 
 */
public final class ShowImageUtils {

    /**
     * Returns null when a chart shape has zero width or height, or when shape is null. Otherwise
     * it returns a new ARGB_8888 bitmap.
     */
    public static Bitmap createShapeThumbnail(Context context, IShape shape) {

        if (shape instanceof CVHostControlShape) {

            CVHostControlShape chartShape = (CVHostControlShape) shape;
            // The host control is cast to CvChartCopy, so a host control of any other type throws
            // ClassCastException.
            CvChartCopy cs = (CvChartCopy) chartShape.getHostControl();
            Bitmap bitmap = null;
            int width = 0;
            int height = 0;
            RectangularBounds bounds;
            ShapeBounds sbounds = shape.getBounds();
            // Width and height stay zero unless the bounds are rectangular, in which case nothing
            // is drawn and null is returned.
            if (sbounds instanceof RectangularBounds) {
                bounds = (RectangularBounds) sbounds;
                width =
                        com.tf.spreadsheet.doc.util.UnitConverter
                                .twipsToPixels(bounds.getWidth());
                height =
                        com.tf.spreadsheet.doc.util.UnitConverter
                                .twipsToPixels(bounds.getHeight());
            }

            if (width != 0 && height != 0) {
                Rectangle drawingArea = new Rectangle(width, height);
                Sheet mSheet = cs.sheet;
                CanvasChartView canvasChartView;

                bitmap =
                        Bitmap.createBitmap(drawingArea.width, drawingArea.height,
                                Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The same sheet is passed for both sheet arguments. refresh runs before
                // drawChart, which paints the chart over the whole bitmap starting at (0, 0).
                canvasChartView = new CanvasChartView(cs, mSheet, mSheet);
                canvasChartView.refresh();
                canvasChartView.drawChart(canvas, 0, 0, drawingArea.width, drawingArea.height);
            }

            return bitmap;
        } else {
            int widthPx, heightPx;
            if (shape instanceof ShowTableShape) {
                // Table sizes come from toShapeRect at scale 1. A table whose bounds are not a
                // BoundsProvider therefore measures 1440 twips on each side, converted to pixels.
                RectF rect = toShapeRect(shape, null, 1.0f);
                widthPx = Math.round(rect.width());
                heightPx = Math.round(rect.height());
            } else {
                if (shape == null) {
                    widthPx = heightPx = 0;
                } else {
                    RectangularShape bounds;
                    ShapeBounds sb = shape.getBounds();

                    // Bounds come from the provider when there is one, otherwise from the shape's
                    // coordinate space. Either way they are in twips and are rounded to whole
                    // pixels.
                    if (sb instanceof BoundsProvider) {
                        bounds = ((BoundsProvider) sb).getBounds(shape);
                    } else {
                        bounds = shape.getCoordinateSpace().space;
                    }

                    widthPx = Math.round(ShowUtils.twipsToPx((float) bounds.getWidth()));
                    heightPx = Math.round(ShowUtils.twipsToPx((float) bounds.getHeight()));
                }
            }
            // A null shape arrives here with both sizes at zero and produces no bitmap.
            if (shape == null) {
                return null;
            }
            Format reflection = shape.getReflectionFormat();
            float left = 0, top = 0;

            Format glow = shape.getGlowFormat();
            // A visible glow enlarges the area by its distance on every side, converted from EMU
            // to points to pixels. With a distance d, the origin moves to (-d, -d) and each size
            // grows by 2d. For example, 100 by 50 with d = 5 becomes 110 by 60, starting at (-5,
            // -5).
            if (glow != null && (glow.getBooleanProperty(GlowFormat.glowVisibleKey))) {
                float dist =
                        UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints(glow
                                .getLongProperty(GlowFormat.glowDistanceKey)));
                left -= dist;
                top -= dist;
                widthPx = (int) (widthPx + dist * 2.0f);
                heightPx = (int) (heightPx + dist * 2.0f);
            }
            double angle = shape.getRotation();
            Rect contentArea =
                new Rect((int) left, (int) top,
                        (int) (widthPx + left), (int) (heightPx + top));
            // For a rotated shape, the size becomes the box around the rotated rectangle, and
            // contentArea is moved by that box's minimum corner. A 100 by 50 area turned 90
            // degrees has corners from (25, -25) to (75, 125). It becomes 50 by 100, and
            // contentArea moves to (-25, 25, 75, 75).
            if (angle != 0) {
                float[] rotatedRect = rotatedBounds(contentArea, angle);
                widthPx = (int) (rotatedRect[2] - rotatedRect[0]);
                float width = (int) (rotatedRect[3] - rotatedRect[1]);
                contentArea.left -= rotatedRect[0];
                contentArea.top -= rotatedRect[1];
                contentArea.right -= rotatedRect[0];
                contentArea.bottom -= rotatedRect[1];
                heightPx = (int) width;
            }

            // The reflection is added only when its startPosition property is true. The gap is the
            // blur distance, converted from EMU to pixels. For example, a height of 60 with a
            // 10-pixel gap becomes 130.
            if (reflection != null && reflection.getBooleanProperty(ReflectionFormat.startPosition)) {

                float reflectionDistance =
                        UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints(reflection
                                .getLongProperty(ReflectionFormat.blurDistance)));
                // room for the shape, the gap and the mirrored copy
                heightPx = (int) (reflectionDistance + heightPx + heightPx);
            }

            // The bitmap is one fifth of the full size, with a minimum of 1 pixel each way. For
            // example, 110 by 60 gives 22 by 12, and 3 by 3 truncates to 0 by 0 and is raised to 1
            // by 1.
            int scaledWidth = (int) (widthPx * 0.2f), scaledHeight = (int) (heightPx * 0.2f);
            scaledWidth = Math.max(scaledWidth, 1);
            scaledHeight = Math.max(scaledHeight, 1);
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // draw shape
            IShapeRenderer<?> shapeRenderer =
                    new ShapeRendererFactory(context).createShapeRenderer(shape, false, false);
            // Scaling the canvas by the same factor lets the renderer draw contentArea in
            // full-size pixel coordinates while the drawing lands on the small bitmap.
            canvas.scale(0.2f, 0.2f);
            shapeRenderer.draw(canvas, contentArea);

            return bitmap;
        }
    }

    /**
     * Changes a {@link RectF} of the given {@link IShape}
     *
     * @param context the context
     * @param shape the shape to measure
     * @param buf the rectangle to change
     * @param scale
     * @param offsetX
     * @param offsetY
     * @return the changed {@link RectF}.
     */
    public static RectF expandShapeRect(Context context, IShape shape, RectF buf, float scale,
            float offsetX, float offsetY) {
        // Fills buf with the scaled shape rectangle, then widens any side shorter than 10 around
        // its centre. buf must not be null, because ensureMinSize and the return use buf itself
        // rather than the value toShapeRect returns.
        toShapeRect(shape, buf, scale);
        ensureMinSize(buf, 10, 10);

        return buf;
    }

    /**
     * Extracts a {@link RectF} from the given {@link IShape}
     *
     * @param shape the shape to measure
     * @param rectF the rectangle to be changed, or null to create one
     * @param scale
     * @return the changed {@link RectF}.
     */
    public static RectF toShapeRect(IShape shape, RectF rectF, float scale) {
        float x = 0, y = 0, width, height;
        // Pixels per twip; every bound is multiplied by this value and by scale.
        float unit = ShowUtils.twipsToPx(1);

        ShapeBounds sb = shape.getBounds();
        if (sb instanceof BoundsProvider) {
            Rectangle bounds = ((BoundsProvider) sb).getBounds(shape);
            x = unit * scale * bounds.x;
            y = unit * scale * bounds.y;
            width = unit * scale * bounds.width;
            height = unit * scale * bounds.height;
        } else {
            // Without a bounds provider, the shape gets a square of 1440 twips at the origin,
            // multiplied by scale.
            width = unit * scale * 1440f;
            height = width;
        }

        // RectF stores right and bottom edges, so width and height are turned into edge
        // coordinates here. For example, x = 10 with width = 30 gives right = 40.
        width = x + width;
        height = y + height;

        // A null rectangle leads to a new one being allocated. Otherwise the caller's rectangle is
        // overwritten and returned.
        if (rectF == null) {
            rectF = new RectF();
        }

        rectF.set(x, y, width, height);

        return rectF;
    }

    public static void ensureMinSize(RectF rectF, float minWidth, float minHeight) {
        float cx, cy;

        // Each axis shorter than its minimum is set to exactly the minimum, centred on the old
        // centre. For example, left 4 and right 6 with a minimum of 10 become 0 and 10. Longer
        // axes are left unchanged.
        if (rectF.right - rectF.left < minWidth) {
            cx = (rectF.left + rectF.right) * 0.5f;
            rectF.left = cx - minWidth * 0.5f;
            rectF.right = cx + minWidth * 0.5f;
        }
        if (rectF.bottom - rectF.top < minHeight) {
            cy = (rectF.top + rectF.bottom) * 0.5f;
            rectF.top = cy - minHeight * 0.5f;
            rectF.bottom = cy + minHeight * 0.5f;
        }
    }

    /**
     * Returns {minX, minY, maxX, maxY} for a rectangle of contentArea's size with its top-left at
     * the origin, after rotating it by angle degrees about its centre. contentArea's own position
     * is not used.
     */
    private static float[] rotatedBounds(Rect contentArea, double angle) {
        // Holds four corners, two coordinates each, stored as x, y pairs.
        float[] dst = new float[4 << 1];

        float w = contentArea.width();
        float hw = w * 0.5f;
        float h = contentArea.height();
        float hh = h * 0.5f;
        float[] src = new float[] {
                0, 0,
                w, 0,
                w, h,
                0, h,
        };

        Matrix m = new Matrix();
        m.postRotate((float) angle, hw, hh);
        m.mapPoints(dst, src);

        float minX, minY;
        float maxX, maxY;
        minX = Float.MAX_VALUE;
        maxX = Float.MIN_VALUE;
        minY = Float.MAX_VALUE;
        maxY = Float.MIN_VALUE;

        // Steps through the mapped corners two values at a time, keeping the extremes on each
        // axis.
        for (int k = 0; k < dst.length; k += 2) {
            float x = dst[k], y = dst[k + 1];

            if (x < minX) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }

            if (y < minY) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }

        float[] rect = new float[] {
                minX, minY, maxX, maxY
        };
        return rect;
    }

    /**
     * context must be a ShowActivity. Writes the thumbnail as a PNG named by the current time into
     * the provider files directory. Returns null if the shape has no thumbnail or a new file cannot
     * be created. Write failures are only logged, and a URI is still returned.
     */
    public static Uri saveShapeImage(Context context, IShape shape) {
        String filePath = null;
        ShowActivity showActivity = (ShowActivity) context;
        Bitmap bitmap = createShapeThumbnail(showActivity, shape);
        if (bitmap == null) {
            return null;
        }
        OutputStream out = null;
        File file = null;
        try {
            // Failures from here on are only logged, so the method still continues to the URI
            // below.
            String providerFilesDir = StorageFileUtils.getProviderFilesDirPath(showActivity);
            long timeMillis = System.currentTimeMillis();
            // For example, a save at 1700 ms writes image_1700.png directly after the provider
            // directory path.
            filePath = providerFilesDir + "image_" + timeMillis + ".png";
            file = new File(filePath);

            // The directory is ensured only when the file does not yet exist. An existing file of
            // the same name is truncated by the output stream.
            if (!file.exists()) {
                StorageFileUtils.ensureDirectory(providerFilesDir);
                if (file.createNewFile()) {
                    ;
                } else {
                    return null;
                }
            }
            out = new FileOutputStream(file);
            // PNG output is lossless, so the quality argument of 100 does not change the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException ex) {
            TFLog.warn(Category.SHOW, ex.getMessage());
        } catch (IOException ex) {
            TFLog.warn(Category.SHOW, ex.getMessage());
        } catch (NullPointerException ex) {
            TFLog.warn(Category.SHOW, ex.getMessage());
        } finally {
            // The stream is closed and the bitmap recycled whether the write succeeded or failed.
            // The thumbnail is therefore unusable after this call.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    TFLog.warn(Category.SHOW, ex.getMessage());
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // A file URI is the default. When the feature flag is active, it is replaced by a
        // file-provider content URI for the files directory.
        Uri uri = Uri.fromFile(file);
        if (FeatureFlags.isActive()) {
            uri = TFFileProvider.getUriForFile(context, MediaPathUtils.getFilesDirName(context),
                    file);
        }

        return uri;
    }
}
