/*
 * Turns the first selected shape into a PNG file for sharing. Its cell anchor is converted to
 * pixels through the book view's layout and moved to the origin. The box is then enlarged for glow
 * and reflection, capped at 720 pixels wide, and drawn into an ARGB bitmap by a shape renderer, or
 * by a chart view for a chart host control. The bitmap is compressed into a timestamped file under
 * the provider's image folder and recycled after the write, whether or not it succeeds.
 * computeRotatedBounds sizes the bitmap for rotated shapes, and setShapesSelected gives every
 * shape in a list the same selection flag.
 */
package com.fenvidor.android.calc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.Format;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.view.ShapeViewFactory;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.drawing.view.GroupShapeRenderer;
import com.fenvidor.android.drawing.view.ShapeDrawer;
import com.fenvidor.android.drawing.view.IShapeRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ShapeImageExporter {

    /**
     * At least one shape must be selected. Returns the written file, or null for a zero-size
     * anchor, a height that scales down to 0, a host control that is not a chart, or an I/O
     * failure.
     */
    public static File saveShapeAsPng(CalcViewerActivity activity, boolean notUsed) {
        IShape shape = activity.getSelectedShapes().getShape(0);
        com.tf.drawing.ShapeBounds bounds = shape.getBounds();
        CVSheet currentSheet = activity.getFilterWorkbook().getActiveSheet2();
        Rect pixelBounds = new Rect();

        ShapeBounds shapeBounds = (ShapeBounds) bounds;
        AnchorRect anchor = shapeBounds.anchor;
        int topRow = anchor.startRow;
        int leftCol = anchor.startColumn;
        int bottomRow = anchor.endRow;
        int rightCol = anchor.endColumn;

        SheetScrollLayout layout = activity.getBookView().layout;
        // The layout value for column 0 up to leftCol is the column's starting x, to which the
        // fraction within the column is added.
        int leftOffset = layout.getColumnWidthFor(0, leftCol);
        int topOffset = layout.getRowHeightFor(0, topRow);
        int leftColWidth = layout.getColumnPixels(leftCol, false);
        int topRowHeight = layout.getRowPixels(topRow, false);
        // Column offsets are in 1/1024 of the column width, row offsets in 1/256 of the row height.
        pixelBounds.left = (leftColWidth * anchor.startColumnOffset >> 10) + leftOffset;
        // Example: a 64-pixel column with startColumnOffset 512 gives 64*512 >> 10 = 32 pixels
        // into the column; a 20-pixel row with startRowOffset 128 gives 20*128 >> 8 = 10.
        pixelBounds.top = (topRowHeight * anchor.startRowOffset >> 8) + topOffset;

        int rightOffset = layout.getColumnWidthFor(0, rightCol);
        int bottomOffset = layout.getRowHeightFor(0, bottomRow);
        int rightColWidth = layout.getColumnPixels(rightCol, false);
        int bottomRowHeight = layout.getRowPixels(bottomRow, false);
        pixelBounds.right = (rightColWidth * anchor.endColumnOffset >> 10) + rightOffset;
        pixelBounds.bottom = (bottomRowHeight * anchor.endRowOffset >> 8) + bottomOffset;

        int width;
        int height;
        Bitmap bitmap = null;
        // A zero-width or zero-height anchor leaves bitmap null, so the method returns null below.
        if (pixelBounds.left != pixelBounds.right && pixelBounds.top != pixelBounds.bottom) {
            // Shifts the box to the origin so that right and bottom now hold width and height.
            pixelBounds.right -= pixelBounds.left;
            pixelBounds.bottom -= pixelBounds.top;
            pixelBounds.left = 0;
            pixelBounds.top = 0;
            IShape currentShape = shape;
            if (!(currentShape instanceof CVHostControlShape)) {
                Format reflectionFormat = currentShape.getReflectionFormat();
                Format glowFormat = currentShape.getGlowFormat();
                float startX = 0.0f;
                // A visible glow grows both sides by twice the glow distance, converted from EMU
                // to points to pixels, and moves the drawing start to minus that distance.
                // Example: a 5-pixel glow on a 100 by 40 box gives 110 by 50, starting at -5.
                if (glowFormat != null && glowFormat.getBooleanProperty(GlowFormat.glowVisibleKey)) {
                    long glowSize = glowFormat.getLongProperty(GlowFormat.glowDistanceKey);
                    float offset = UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints(glowSize));
                    startX = 0 - offset;
                    float grow = offset * 2.0f;
                    pixelBounds.right = (int) (pixelBounds.right + grow);
                    pixelBounds.bottom = (int) (pixelBounds.bottom + grow);
                }
                if (reflectionFormat != null && reflectionFormat.getBooleanProperty(ReflectionFormat.startPosition)) {
                    long reflectionDistance = reflectionFormat.getLongProperty(ReflectionFormat.blurDistance);
                    // A reflection doubles the height and adds the converted distance below it.
                    pixelBounds.bottom = pixelBounds.bottom * 2
                            + (int) UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints(reflectionDistance));
                }

                int maxSize = 720;
                // Width is capped at 720, and height is scaled by the same factor in integer math.
                // Example: 1440 by 300 becomes 720 by 150. A height that rounds to 0 aborts with
                // null.
                if (pixelBounds.right > maxSize) {
                    int bottom = pixelBounds.bottom;
                    pixelBounds.bottom = (bottom * maxSize) / pixelBounds.right;
                    pixelBounds.right = maxSize;
                    if (pixelBounds.bottom == 0) {
                        return null;
                    }
                }

                ShapeViewFactory shapeViewFactory = new ShapeViewFactory(null);
                IShapeRenderer view = shapeViewFactory.createShapeView(currentShape);
                width = pixelBounds.right;
                height = pixelBounds.bottom;
                int start = (int) startX;
                Rect rect = new Rect(start, start, width, height);
                double rotation = currentShape.getRotation();
                if (rotation != 0.0) {
                    // The bitmap is sized to the rotated rectangle's bounding box, and left and
                    // top are the negated minimum corner, so the rotated drawing is shifted into
                    // positive coordinates.
                    float[] bounds1 = computeRotatedBounds(rect, rotation);
                    float left = -bounds1[0];
                    float top = -bounds1[1];
                    int bitmapWidth = (int) (bounds1[2] + left);
                    int bitmapHeight = (int) (bounds1[3] + top);
                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (view instanceof ShapeDrawer) {
                        ((ShapeDrawer) view).drawShape(canvas, rect, new RectF(rect), left, top, 1.0f);
                    } else if (view instanceof GroupShapeRenderer) {
                        ((GroupShapeRenderer) view).drawChildren(canvas, rect, new RectF(rect), left, top, 1.0f);
                    } else {
                        TFLog.debug(TFLog.Category.SHOW, "No Supporting rendering rotated shape(chart, table)");
                    }
                } else {
                    // Without rotation, the bitmap matches the box and the renderer draws into
                    // rect directly.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas, rect);
                }
            } else {
                CVHostControlShape hostShape = (CVHostControlShape) currentShape;
                CopyableChart hostControl = hostShape.getHostControl();
                // Only ChartData host controls produce a bitmap. AutoFilterColumn is excluded
                // explicitly, and any other control leaves bitmap null.
                if (hostControl != null && !(hostControl instanceof AutoFilterColumn) && (hostControl instanceof ChartData)) {
                    ChartData chartData = (ChartData) hostControl;
                    Picture picture = new Picture();
                    CanvasChartView chartView = new CanvasChartView(chartData, currentSheet, currentSheet);
                    chartView.refresh();

                    // left and top were set to 0 above, so the chart fills a bitmap of exactly the
                    // anchor's pixel size.
                    int chartWidth = pixelBounds.right - pixelBounds.left;
                    int chartHeight = pixelBounds.bottom - pixelBounds.top;
                    bitmap = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888);
                    
                    Canvas pictureCanvas = picture.beginRecording(chartWidth, chartHeight);
                    chartView.drawChart(pictureCanvas, 0, 0, chartWidth, chartHeight);
                    picture.endRecording();
                    
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    chartView.drawChart(bitmapCanvas, 0, 0, chartWidth, chartHeight);
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        OutputStream stream = null;
        try {
            // The millisecond timestamp names the file; the folder is created only when that file
            // does not yet exist.
            long fileName = System.currentTimeMillis();
            String shareDirPath = "image" + File.separator;
            String providerFilesDirPath = StorageFileUtils.getProviderFilesDirPath(activity);
            String dirPath = providerFilesDirPath + shareDirPath;
            File file = new File(dirPath + "calc_share_png_" + fileName + ".png");
            if (!file.exists()) {
                StorageFileUtils.ensureDirectory(dirPath);
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return file;
        } catch (FileNotFoundException e) {
            // falls through to return null
        } catch (IOException e) {
            // falls through to return null
        } catch (NullPointerException e) {
            // falls through to return null
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // bitmap is non-null here because null returned earlier. It is recycled after a
            // successful write too, so the caller gets only the file and never the pixels.
            bitmap.recycle();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }

    /**
     * Rotates the four corners of a box the size of rect, placed at the origin, by rotation
     * degrees around its center, and returns minX, minY, maxX and maxY. Example: 100 by 50 turned
     * 90 degrees gives x 25 to 75 and y -25 to 75, so the caller makes a 50 by 100 bitmap shifted
     * by -25 and 25.
     */
    private static float[] computeRotatedBounds(Rect rect, double rotation) {
        float x = rect.width();
        float y1 = rect.width();
        float y2 = rect.height();
        float x4 = rect.height();
        float[] points = new float[8];
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation, rect.width() * 0.5f, rect.height() * 0.5f);

        float[] source = new float[]{0.0f, 0.0f, x, 0.0f, y1, y2, 0.0f, x4};
        matrix.mapPoints(points, source);

        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE;
        for (int i = 0; i < 8; i += 2) {
            float pointX = points[i];
            if (pointX < minX) {
                minX = pointX;
            }
            if (maxX < pointX) {
                maxX = pointX;
            }
            float pointY = points[i + 1];
            if (pointY < minY) {
                minY = pointY;
            }
            if (maxY < pointY) {
                maxY = pointY;
            }
        }
        return new float[]{minX, minY, maxX, maxY};
    }

    public static void setShapesSelected(ShapeList shapes, boolean selected) {
        // A null list is a no-op.
        if (shapes == null) {
            return;
        }
        int count = shapes.size();
        if (selected) {
            for (int i = 0; i < count; i++) {
                IShape shape = shapes.getShape(i);
                if (!shape.isSelected()) {
                    shape.setSelected(true);
                }
            }
            return;
        }

        // Clearing runs over a copy taken before any flag changes, so the loop sees the shapes as
        // they were even if clearing a selection alters the ShapeList.
        ArrayList<IShape> shapeList = new ArrayList<IShape>(shapes.size());
        for (int i = 0; i < count; i++) {
            shapeList.add(shapes.getShape(i));
        }
        for (IShape shape : shapeList) {
            if (shape.isSelected()) {
                shape.setSelected(false);
            }
        }
    }
}
