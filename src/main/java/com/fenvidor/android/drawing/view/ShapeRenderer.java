/*
 * Base for renderers that draw particular shape types. A static factory returns one shared
 * renderer per type number, and subclasses supply the geometries and colors that drawFill paints
 * onto an Android Canvas. drawFill asks the subclass for geometries and chooses one color per
 * geometry, taken from the gradient color matrix or the default colors. It then converts each
 * geometry to an Android path, returns the source to PathPool and draws the path. The color
 * helpers either scale each RGB channel by a factor or move it toward 255 by a factor, clamping
 * the result to 0–255.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.vml.VmlPath;

import com.fenvidor.android.drawing.util.PathConverter;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

public abstract class ShapeRenderer {
  /** Renderer cache */
  private static Map<Integer, ShapeRenderer> rendererCache = new Hashtable<Integer, ShapeRenderer>();

  /**
   * Returns a renderer for a shape type
   *
   * @param shapeType int
   * @return a renderer
   */
  public static final ShapeRenderer getRenderer(int shapeType) {
    ShapeRenderer renderer = rendererCache.get(shapeType);
    if (renderer == null) {
      // A type with no case leaves renderer null. Null is returned and not cached, so the switch
      // runs again on every call for that type.
      switch(shapeType) {
        case 16:
          renderer = new ChevronShapeGuide();
          break;
        case 22:
          renderer = new ArcShapeGuide();
          break;
        case 65:
          renderer = new TriangleShapeGuide();
          break;
        case 84:
          renderer = new BoxShapeGuide();
          break;
        case 53:
          renderer = new QuadrantShapeGuide();
          break;
        case 54:
          renderer = new CrossShapeGuide();
          break;
        case 96:
          renderer = new SmileyShapeGuide();
          break;
        case 97:
          renderer = new StarShapeGuide();
          break;
        case 98:
          renderer = new HeartShapeGuide();
          break;
        case 102:
          renderer = new WedgeShapeGuide();
          break;
        case 103:
          renderer = new BevelShapeGuide();
          break;
        case 104:
          renderer = new FoldShapeGuide();
          break;
        case 105:
          renderer = new RoundCornerShapeGuide();
          break;
        case 107:
          renderer = new DiagonalShapeGuide();
          break;
        case 108:
          renderer = new CloudShapeGuide();
          break;
        // the following shapes are built from VML path formulas
        case 189:
          // This type gets an empty formula array, unlike the other FrameShapeGuide types.
          renderer = new FrameShapeGuide(new String[0], (byte) 0);
          break;
        case 190:
          // Each string is handed to FrameShapeGuide as a path formula, together with a byte flag
          // of 0.
          renderer = new FrameShapeGuide(new String[]{"m@3@9l@11@4@12@4e",
              "m@28@4l@28@10@33@10@33@4e",
              "m@29@10l@29@27@30@27@30@10e",
              "m@31@24l@31@25@32@26@32@24e"}, (byte) 0);
          break;
        case 191:
          renderer = new FrameShapeGuide(new String[]{"m@33@27qy@3@9@40@27@39@4@37@29l@37@30@36@30@36@29qy@37@28@39@27@3@26@34@27xem@3@31qx@35@32@3@10@38@32@3@31xe"},
              (byte) 0);
          break;
        case 192:
          // Only this type also passes an int array ahead of its formula strings.
          renderer = new FrameShapeGuide(new int[]{3, 0, 0},
              new String[]{"m@3@9qx@11@4@3@10@12@4@3@9xe",
              "m@3@25qx@33@26@3@27@36@26@3@25xe",
              "m@32@28l@32@29@34@29@34@30@32@30@32@31@37@31@37@30@35@30@35@28xe"},
              (byte) 0);
          break;
        case 193:
          renderer = new FrameShapeGuide(new String[]{"m@11@9l@12@4@11@10xe"},
              (byte) 0);
          break;
        case 194:
          renderer = new FrameShapeGuide(new String[]{"m@12@9l@11@4@12@10xe"},
              (byte) 0);
          break;
        case 195:
          renderer = new FrameShapeGuide(new String[]{"m@11@9l@16@4@11@10xem@17@9l@12@9@12@10@17@10xe"},
              (byte) 0);
          break;
        case 196:
          renderer = new FrameShapeGuide(new String[]{"m@12@9l@17@4@12@10xem@11@9l@16@9@16@10@11@10xe"},
              (byte) 0);
          break;
        case 197:
          renderer = new FrameShapeGuide(new String[]{"m@12@21l@23@9@3@21@24@21@24@20qy@3@19l@25@19qx@26@20l@26@21@11@21@11@20qy@25@10l@3@10qx@22@20l@22@21xe"},
              (byte) 0);
          break;
        case 198:
          renderer = new FrameShapeGuide(new String[]{"m@15@9l@15@14@13@14e",
              "m@12@9l@12@10@13@10@13@14@15@14@15@9xe"},
              (byte) 0);
          break;
        case 199:
          renderer = new FrameShapeGuide(new String[]{"m@11@21l@11@22@24@22@25@10@25@9@24@21xem@26@21l@12@20em@26@4l@12@4em@26@22l@12@23e"},
              (byte) 0);
          break;
        case 200:
          renderer = new FrameShapeGuide(new String[]{"m@11@39l@11@44@31@44@32@43@33@43@33@47@35@47@35@45@36@45@38@46@12@46@12@41@38@41@37@42@35@42@35@41@34@40@32@40@31@39xe"},
              (byte) 0);
          break;
      }
      // Only a built renderer is cached, and every later call for the type returns that same
      // instance.
      if (renderer != null)
        rendererCache.put(shapeType, renderer);
    }

    return renderer;
  }

  /**
   * Returns a color value, which is from 0 to 255.
   */
  private static final int clampChannel(int c) {
    // Out-of-range channels are pinned to the nearest bound, for example -5 to 0 and 300 to 255.
    if (c < 0) c = 0;
    if (c > 255) c = 255;
    return c;
  }

  /**
   * Returns a fill color.
   *
   * @param shape IShape
   * @param value float
   * @return a fill color
   */
  public final Color getFillColor(IShape shape, float value) {
    MSOColor color = shape.getFillFormat().getColor();
    // A fill with no color yields null before the fill type is checked.
    if (color == null) {
      return null;
    }

    FillFormat fillFormat = shape.getFillFormat();
    // For fill type 9 the color comes from the container's root shape, found recursively. Light
    // gray is the fallback when there is no root shape.
    if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 9) {
      Color defaultBgColor = Color.lightGray;
      IShape container = shape.getContainer().getRootShape();
      if (container != null) {
        return getFillColor(container, value);
      }
      return defaultBgColor;
    }

    Color base = color.toColor(shape);

    // Each channel is multiplied by value. A red of 200 with value 0.5 gives 100; with 1.5 it
    // gives 300, which is clamped to 255.
    int resultR = Math.round(base.getRed() * value);
    int resultG = Math.round(base.getGreen() * value);
    int resultB = Math.round(base.getBlue() * value);
    // Alpha comes from the start opacity scaled by 255, so an opacity of 0.5 rounds to 128.
    int resultA = (int) Math.round(shape.getFillFormat().getDoubleProperty(FillFormat.startOpacityKey) * 0xFF);

    return new Color(clampChannel(resultR), clampChannel(resultG), clampChannel(resultB), resultA);
  }

  /**
   * Returns a "lightened" fill color.
   *
   * @param shape IShape
   * @param value float
   * @return a "lightened" fill color.
   */
  public final Color getLightenedFillColor(IShape shape, float value) {
    MSOColor color = shape.getFillFormat().getColor();
    if (color == null) {
      return null;
    }

    FillFormat fillFormat = shape.getFillFormat();
    if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 9) {
      // The lightened version falls back to white instead of light gray.
      Color defaultBgColor = Color.white;
      IShape container = shape.getContainer().getRootShape();
      if (container != null) {
        return getLightenedFillColor(container, value);
      }
      return defaultBgColor;
    }

    Color base = color.toColor(shape);
    int baseR = base.getRed();
    int baseG = base.getGreen();
    int baseB = base.getBlue();

    // Each channel moves toward 255 by the fraction value. A base of 100 with value 0.5 gives
    // 177.5, which rounds to 178; value 0 keeps the base and value 1 gives 255.
    int resultR = Math.round((255 - baseR) * value + baseR);
    int resultG = Math.round((255 - baseG) * value + baseG);
    int resultB = Math.round((255 - baseB) * value + baseB);
    int resultA = (int) Math.round(shape.getFillFormat().getDoubleProperty(FillFormat.startOpacityKey) * 0xFF);

    return new Color(clampChannel(resultR), clampChannel(resultG), clampChannel(resultB), resultA);
  }

  /**
   * Converts a path of a VML shape to a geometry path.
   *
   * @param vmlPath VmlPath
   * @param shape IShape
   * @return the transformed path
   */
  public static GeneralPath getVmlPathGeometry(VmlPath vmlPath, IShape shape, float coordWidth, float coordHeight) {
    CoordinateSpace coordinateSpace = shape.getCoordinateSpace();
    // The width and height are truncated to ints, and the same rectangle is used as the source map
    // and as the target bounds.
    Rectangle mapRect = new Rectangle(0, 0, (int)(coordWidth), (int)(coordHeight));
    // Bounds type 3 selects the segment path that createPath also uses in ShapePaths.
    GeneralPath p = vmlPath.getSegmentPath((AutoShape) shape, 3, mapRect);
    GeneralPath path = coordinateSpace.transformPath(p, mapRect);
    // The intermediate path goes back to the pool once transformed; the caller owns the returned
    // path.
    PathPool.release(p);
    return path;
  }

  /**
   * Fills the shape
   *
   * @param c Canvas
   * @param shape IShape
   */
  public final void drawFill(Canvas c, IShape shape, float coordWidth, float coordHeight) {
    FillFormat fillFormat = shape.getFillFormat();
    // A shape whose filled flag is off draws nothing.
    if (!fillFormat.getBooleanProperty(FillFormat.filledKey))
      return;

    GeneralPath[] geoms = getGeometries(shape, coordWidth, coordHeight);

    // With no gradient, colorList stays null and the subclass's default colors are used.
    GradientProperty property = fillFormat.getGradient();
    List<GradientColorElement> colorList = null;
    if(property != null){
      colorList = property.colorList;
    }

    AutoShape autoShape = (AutoShape)shape;
    Color[] colors;
    if (colorList != null) {
      // Only the first color of each geometry is used.
      Color[][] colorMatrix = getGradientColorMatrix(autoShape);
      // One color is taken per row of the matrix. The loop below indexes colors by geometry, so a
      // subclass must supply at least as many rows or colors as it has geometries.
      colors = new Color[colorMatrix.length];
      for (int j = 0; j < colorMatrix.length; j++) {
        colors[j] = colorMatrix[j][0];
      }
    }
    else {
      colors = getDefaultColors(autoShape);
    }

    // Fill type 9 rebuilds each color from its RGB value.
    boolean noFillColor = fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 9;


    Paint p = new Paint();
    for (int i = 0; i < geoms.length; i++) {
      Color color = colors[i];
      if (noFillColor) {
        color = new Color(color.getRGB());
      }

      Path geom = PathConverter.toAndroidPath(geoms[i]);
      // toAndroidPath copies the segments into a new Path, so the source geometry can go back to
      // the pool straight away.
      PathPool.release(geoms[i]);

      // One Paint is reused for every geometry; reset clears the previous iteration's settings
      // before the new color is applied.
      p.reset();
      int alpha = color.getAlpha();
      // getRGB carries alpha in its top byte, so it is masked off and replaced. For example, alpha
      // 128 with RGB 0x336699 gives 0x80336699.
      int rgb = color.getRGB() & 0xFFFFFF;
      p.setColor(rgb | (alpha << 24));
      c.drawPath(geom, p);
    }
  }

  /**
   * Returns the geometries of the shape
   * @param shape
   * @return
   */
  public abstract GeneralPath[] getGeometries(IShape shape, float coordWidth, float coordHeight);

  /**
   * Returns the fill colors for the shape
   * @param shape
   * @return
   */
  public abstract Color[][] getGradientColorMatrix(AutoShape shape);

  /**
   * Supplies one color per geometry; drawFill uses these when the fill has no gradient color list.
   */
  public abstract Color[] getDefaultColors(AutoShape shape);

  /**
   * Lightens the gradient colors
   * @param shape
   * @param value
   */
  public final Color[] getLightenedGradientColors(IShape shape, float value) {
    // Unlike drawFill, there is no null check on the gradient here, so the fill must have one.
    List<GradientColorElement> colorList = shape.getFillFormat().getGradient().colorList;

    Color[] result = new Color[colorList.size()];
    for (int i = 0; i < colorList.size(); i++) {
      result[i] = colorList.get(i).color.toColor(shape);

      int baseR = result[i].getRed();
      int baseG = result[i].getGreen();
      int baseB = result[i].getBlue();
      // Each stop keeps its own alpha; only RGB is lightened, using the same formula as
      // getLightenedFillColor.
      int baseA = result[i].getAlpha();
      int resultR = Math.round((255 - baseR) * value + baseR);
      int resultG = Math.round((255 - baseG) * value + baseG);
      int resultB = Math.round((255 - baseB) * value + baseB);
      result[i] = new Color(clampChannel(resultR), clampChannel(resultG), clampChannel(resultB), baseA);
    }
    return result;
  }

  /**
   * Scales the gradient colors
   * @param shape
   * @param value
   */
  public final Color[] getScaledGradientColors(IShape shape, float value) {
    List<GradientColorElement> colorList = shape.getFillFormat().getGradient().colorList;
    Color[] result = new Color[colorList.size()];
    for (int i = 0; i < colorList.size(); i++) {
      result[i] = colorList.get(i).color.toColor(shape);

      int baseR = result[i].getRed();
      int baseG = result[i].getGreen();
      int baseB = result[i].getBlue();
      int baseA = result[i].getAlpha();

      // Channels are scaled as in getFillColor, but the stop's alpha is kept instead of being read
      // from the start opacity.
      int resultR = Math.round(baseR * value);
      int resultG = Math.round(baseG * value);
      int resultB = Math.round(baseB * value);
      result[i] = new Color(clampChannel(resultR), clampChannel(resultG), clampChannel(resultB), baseA);
    }
    return result;
  }
}
