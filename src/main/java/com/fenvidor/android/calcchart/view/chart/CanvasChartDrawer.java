package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.fenvidor.android.drawing.util.PathConverter;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.ChartPen;
import com.tf.cvchart.view.abs.DashedLineRenderer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;

import juvu.awt.Rectangle;
import juvu.awt.Shape;

/**
 * Chart drawer over an Android {@link Canvas}: chartPaint strokes outlines, shapePaint fills shapes
 * and gradients, textPaint measures and draws label text in the chart's fonts.
 */
public final class CanvasChartDrawer extends ChartDrawer<Canvas> {
  public final Paint chartPaint = new Paint();
  public final Paint shapePaint = new Paint();
  public final Paint textPaint = ShapePaints.createTextPaint();

  public CanvasChartDrawer(Spreadsheet sheet, DrawingContainer dc) {
    super(sheet, dc);
    chartPaint.setStyle(Paint.Style.STROKE);
    shapePaint.setStyle(Paint.Style.FILL);
  }

  /** The shape's outline as an Android path. */
  public static Path toPath(Shape shape) {
    return PathConverter.toAndroidPathFromIterator(shape.getPathIterator(null));
  }

  /** Sets textPaint to the font at index, at the drawer's scale. */
  private Paint textPaintFor(int index) {
    CellFont font = getFormat(index);
    textPaint.setTextSize(font.getPixelSize(scale));
    int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
    textPaint.setTypeface(Typeface.create(font.name, style));
    return textPaint;
  }

  @Override
  public ChartPen getStyle(int index) {
    return new ChartAscentMetrics(textPaintFor(index).getFontMetrics());
  }

  @Override
  public DashedLineRenderer<Canvas, ?> createRenderer() {
    return new CanvasChartRenderer(palette);
  }

  /** Width of str in the font at index. */
  @Override
  public int getStringIndex(int index, String str) {
    return Math.round(textPaintFor(index).measureText(str));
  }

  /** Width of the first nDrawingLen chars in the font at index. */
  @Override
  public int getCharIndex(int index, char[] drawingChars, int nDrawingLen, int fontColor) {
    return Math.round(textPaintFor(index).measureText(drawingChars, 0, nDrawingLen));
  }

  @Override
  public float getRowHeight(CellFont rec) {
    textPaint.setTextSize(rec.getPixelSize(scale));
    return textPaint.getFontSpacing();
  }

  /** Saves the canvas state; endPaint restores it. */
  @Override
  public void beginPaint() {
    graphics.save();
  }

  @Override
  public void endPaint() {
    graphics.restore();
  }

  /** Drops a shader left on the shape paint by a gradient. */
  @Override
  public void flush() {
    shapePaint.setShader(null);
  }

  /** Fills shape with a radial blend from color at (x, y) to globalColor at radius rCircleSize. */
  @Override
  public void drawArc(Shape shape, float x, float y, float rCircleSize, int color, int globalColor) {
    shapePaint.setShader(new RadialGradient(x, y, Math.max(1f, rCircleSize), color, globalColor, Shader.TileMode.CLAMP));
    graphics.drawPath(toPath(shape), shapePaint);
    shapePaint.setShader(null);
  }

  /** Fills shape with a linear blend from color at (sx, sy) to globalColor at (ex, ey). */
  @Override
  public void drawCurve(Shape shape, float sx, float sy, int color, float ex, float ey, int globalColor) {
    shapePaint.setShader(new LinearGradient(sx, sy, ex, ey, color, globalColor, Shader.TileMode.CLAMP));
    graphics.drawPath(toPath(shape), shapePaint);
    shapePaint.setShader(null);
  }

  /** Moves the origin by (dx, dy). */
  @Override
  public void setPenColor(int dx, int dy) {
    graphics.translate(dx, dy);
  }

  /** Clips later drawing to the rectangle. */
  @Override
  public void fillRect(int x, int y, int w, int h) {
    graphics.clipRect(x, y, x + w, y + h);
  }

  /** Draws the laid-out text in size, aligned as the layout says (0 start, 1 centre, 2 end). */
  @Override
  public void drawText(TextLayoutContext c, Rectangle size) {
    if (c.textControl == null || c.textControl.text == null || c.format == null) {
      return;
    }
    Paint paint = textPaintFor(c.formatTable.indexOf(c.format));
    paint.setColor(c.docFormat.getRgbOfIndex(c.format.color));
    String[] lines = c.textControl.text.split("\n");
    Paint.FontMetrics fm = paint.getFontMetrics();
    float lineHeight = fm.descent - fm.ascent;
    float y = size.y - fm.ascent;
    if (c.vAlign == 1) {
      y += (size.height - lineHeight * lines.length) / 2;
    } else if (c.vAlign == 2) {
      y += size.height - lineHeight * lines.length;
    }
    for (String line : lines) {
      float w = paint.measureText(line);
      float x = size.x;
      if (c.hAlign == 1) {
        x += (size.width - w) / 2;
      } else if (c.hAlign == 2) {
        x += size.width - w;
      }
      graphics.drawText(line, x, y, paint);
      y += lineHeight;
    }
  }

  @Override
  public void fillShape(Shape shape, int argb) {
    shapePaint.setColor(argb);
    graphics.drawPath(toPath(shape), shapePaint);
  }

  /** Fills shape with the fill effect's colour and start opacity. */
  @Override
  public void applyFill(Shape shape, FillEffect fillEffect) {
    FillFormat fillFormat = fillEffect.shape.getFillFormat();
    fillShape(shape, fillFormat.getColor().toColorWithAlpha(fillEffect.shape,
        (int) (fillFormat.getDoubleProperty(FillFormat.startOpacityKey) * 255.0)).getRGB());
  }

  @Override
  public void drawOutline(Shape shape, int argb) {
    chartPaint.setColor(argb);
    graphics.drawPath(toPath(shape), chartPaint);
  }

  /** Fills shape in argb and strokes its outline in the same colour. */
  @Override
  public void drawShape(Shape shape, int argb) {
    fillShape(shape, argb);
    drawOutline(shape, argb);
  }
}
