package com.fenvidor.android.drawing.view;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Format;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.ShapeTypeUtil;

import com.fenvidor.android.drawing.util.PathConverter;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;

/**
 * Builds Android paths and geometry for a shape in render coordinates.
 */
public final class ShapePaths {
  /**
   * creates a simple path for a rectangle
   * @param boundsType
   * @param width
   * @param height
   * @return
   */
  public static Path createRectanglePath(int boundsType, float width, float height) {
    Path result = null;
    // Only bounds types 0 and 1 get a rectangle; any other type returns null.
    if(boundsType == 0 || boundsType == 1) {
      result = new Path();
      result.moveTo(0, 0);
      result.lineTo(width, 0);
      result.lineTo(width, height);
      result.lineTo(0, height);
      result.close();
    }
    // other bounds types have no path

    return result;
  }
  
  /**
   * create a path based on the shape (and boundsType)
   * @param shape
   * @param boundsType
   * @return
   */
  public static Path createShapePath(IShape shape, int boundsType, Rectangle mapRect, Rectangle2D renderBounds) {
    Path result = null;
    if(ShapeTypeUtil.isChartType(shape.getShapeType())) {
      float width = (float) renderBounds.getWidth();
      float height = (float) renderBounds.getHeight();
      // Chart types get a text path stretched independently in x and y to fill the render bounds,
      // so the text's aspect ratio is not kept.
      if(boundsType == 0 || boundsType == 1) {
        // get the string and its size from the geo text format
        Format format = shape.getGeoTextFormat();
        String fontName = (String) format.getObjectProperty(GeoTextFormat.fontNameKey);
        float fontSize = (float) format.getDoubleProperty(GeoTextFormat.insetKey);
        // create a path for the text
        int textLength = fontName.length();
        result = new Path();
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.getTextPath(fontName, 0, textLength, 0, fontSize, result);               
        
        // scale to fill up the renderBounds
       
        // 1. get its original bound
        RectF bounds = new RectF();
        result.computeBounds(bounds, false);
        // 2. translate to the origin
        Matrix matrix = new Matrix();
        // Moving the bounds' top-left corner to the origin first makes the later scale stretch
        // from 0,0, so the text ends up starting at 0,0.
        matrix.setTranslate(-bounds.left, -bounds.top);
        result.transform(matrix);
        // 3. scale it
        float textWidth = bounds.width();
        float textHeight = bounds.height();
        matrix = new Matrix();
       
        
        // Empty text has zero-sized bounds, so it is left unscaled.
        if(textWidth > 0 && textHeight > 0) {
          matrix.setScale(width/textWidth, height/textHeight);
          result.transform(matrix);
        }
      }
    }
    else {
      if(shape instanceof AutoShape) {
        AutoShape autoShape = (AutoShape) shape;
        ShapePath path = autoShape.getPath();
        // to check we got the path
        if(path != null) {
          GeneralPath geometry = null;
          // Bounds types other than 0 to 3 leave the geometry null, and the result stays null.
          switch(boundsType) {
          case 0:
            geometry = path.getFillPath(autoShape, mapRect);
            break;
          case 1:
            geometry = path.getStrokePath(autoShape, mapRect);
            break;
          case 2:
            geometry = path.getOutlinePath(autoShape, mapRect);
            break;
          case 3:
            geometry = path.createPath(autoShape, mapRect);
            break;
          }
          
          if(geometry != null) {
            // Scale across the geometry to the position of the android shape
            CoordinateSpace space = new CoordinateSpace(mapRect);
            // Maps mapRect coordinates into renderBounds; the source geometry is released right
            // after.
            GeneralPath scaledGeometry = space.transformPath(geometry, renderBounds);
            PathPool.release(geometry);
            
            // create android path
            result = PathConverter.toAndroidPath(scaledGeometry);
            // The scaled geometry is released once it has been copied into the Android path.
            PathPool.release(scaledGeometry);
          }
        }
        else {
          // it's a shape without a path, return a rectangle path
          result = new Path();
          result.moveTo(0, 0);
          result.lineTo((float)renderBounds.getWidth(), 0);
          result.lineTo((float)renderBounds.getWidth(), (float)renderBounds.getHeight());
          result.lineTo(0, (float)renderBounds.getHeight());
          result.close();
        }
      }
      else {
        // create a simple path for the rect
        result = createRectanglePath(boundsType, (float) renderBounds.getWidth(), (float) renderBounds.getHeight());
      }
    }
    return result;
  }
  
  /**
   * creates geometry for a shape
   * @param shape
   * @param boundsType
   * @param mapRect
   * @param renderBounds
   * @return
   */
  public static GeneralPath createGeometry(IShape shape, int boundsType, Rectangle mapRect, Rectangle2D renderBounds) {
    GeneralPath result = null;
    GeneralPath geometry = null;
    // The cast throws ClassCastException for shapes that are not AutoShape; createShapePath checks
    // the type instead.
    AutoShape autoShape = (AutoShape) shape;
    
    // get the path
    ShapePath path = autoShape.getPath();
    if(path != null) {
      // get the geometry
      switch(boundsType) {
      case 0:
        geometry = path.getFillPath(shape, mapRect);
        break;
      case 1:
        geometry = path.getStrokePath(shape, mapRect);
        break;
      case 2:
        geometry = path.getOutlinePath(shape, mapRect);
        break;
      case 3:
        geometry = path.createPath(shape, mapRect);
        break;
      }
      
      if(geometry != null) {
        // Scale across the geometry to the position of the android shape
        CoordinateSpace space = new CoordinateSpace(mapRect);
        result = space.transformPath(geometry, renderBounds);
        PathPool.release(geometry);
      }
    }
    else {
      // Without a path, a rectangle of truncated whole-unit size is returned for every bounds
      // type.
      result = PathPool.obtain(new Rectangle(0, 0, (int)renderBounds.getWidth(), (int)renderBounds.getHeight()));
    }
    
    return result;
  }
}
