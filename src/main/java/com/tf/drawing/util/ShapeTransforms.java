/*
 * Builds AffineTransforms that mirror and rotate a shape about a given pivot, turns rectangles by
 * a quarter turn, and classifies angles as near vertical. getShapeTransform and getFlipTransformAt
 * both mirror through the private getFlipTransform, and needsTransform tests the same conditions
 * getShapeTransform acts on. The rectangle helpers borrow a GeneralPath from PathPool, transform
 * it and hand it back after reading its bounds.
 */
package com.tf.drawing.util;

import com.tf.drawing.IShape;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

public final class ShapeTransforms {
  
  public static final AffineTransform IDENTITY = new AffineTransform();
    
  /**
   * 회전과 반전을 고려한 최종 transform을 구한다.
   */
  public static final AffineTransform getShapeTransform(IShape shape, double width, double height) {
    // The width and height arguments are used directly as the pivot for both the mirror and the
    // rotation, so callers pass the point to turn about.
    Point2D.Double ashapecenter = new Point2D.Double(width, height);
    AffineTransform flipTransform = new AffineTransform();
    
    if (shape.isFlipH() || shape.isFlipV()) {
      AffineTransform at = getFlipTransform(shape, ashapecenter);
      flipTransform.concatenate(at);
    }

    // Rotation is concatenated after the flip, so a point is rotated first and mirrored second;
    // with no flip and zero rotation the result stays the identity.
    if (shape.getRotation() != 0.0) {
      AffineTransform rot = shape.getRotation() == 0.0
                                                ? new AffineTransform()
                                                
                                                : AffineTransform.getRotateInstance(
                                                    Math.toRadians(shape.getRotation()),
                                                    ashapecenter.getX(),
                                                    ashapecenter.getY());
      flipTransform.concatenate(rot);
    }
    
    return flipTransform;
  }
  
  /**
   * 반전에 대한 transform을 구한다.
   */
  private static AffineTransform getFlipTransform(IShape shape, Point2D ashapecenter) {
    if (shape.isFlipV() || shape.isFlipH()) {
      int sx = shape.isFlipH() ? -1 : 1;
      int sy = shape.isFlipV()  ? -1 : 1;
      
      // Translating to the pivot, scaling by -1 on each flipped axis and translating back mirrors
      // about the pivot, e.g. pivot x 50 with a horizontal flip maps x 10 to 90.
      AffineTransform flip = AffineTransform.getTranslateInstance(ashapecenter.getX(), ashapecenter.getY());
      flip.scale(sx, sy);
      flip.translate(-ashapecenter.getX(), -ashapecenter.getY());
      
      return flip;
    } 
    
    return new AffineTransform();
  }
  
  
  /**
   * Turns r in place about its own center, which swaps width and height and keeps the center, e.g.
   * (0,0,100,40) becomes (30,-30,40,100).
   */
  public static final void rotateRectangle(Rectangle r) {
    double angle = Math.PI / 2.0;
    AffineTransform at = AffineTransform.getRotateInstance(angle, r.getCenterX(), r.getCenterY());
    
    GeneralPath path = com.tf.common.util.PathPool.obtain(r);
    path.transform(at);
    
    r.setBounds(path.getBounds());
    com.tf.common.util.PathPool.release(path);
  }
  
   /**
    * Replaces r's frame with the bounds of r turned 90 degrees about (x, y).
    */
   public static final void rotateRectangle2D(Rectangle2D r, double  x, double y, double angle) {
    AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(90), x, y);
    
    GeneralPath path = com.tf.common.util.PathPool.obtain(r);
    path.transform(at);
    
    r.setFrame(path.getBounds2D());
    com.tf.common.util.PathPool.release(path);
  }
  
  /**
   * 각도가 수직에 가까운지(45~135도, 225~315도) 판단한다.
   */
  public static final boolean isNearVertical(double angle) {
    // -면 360만큼 더해서 
    while (angle < 0) angle += 360.0;
    // 360보다 크면 빼버린다.
    while (angle > 360.0) angle -= 360.0;
    
    // 45도와 135사이 디거나, 225도와 315도사이이면, 수직선에 거의 가깝다 
    if ((45.0 <= angle && angle < 135.0) || 
        (225.0 <= angle && angle < 315.0)) { 
      // Ranges are half-open, so 45 and 225 count but 135 and 315 do not; -90 normalizes to 270
      // and counts, while 360 stays 360 and does not.
      return true;
    }
    
    return false;
  }
  
  /**
   * False means getShapeTransform would return an identity transform.
   */
  public static final boolean needsTransform(IShape ishape) {
    return (ishape.getRotation() != 0.0) || ishape.isFlipH() || ishape.isFlipV();
  }
  
  /**
   * 반전에 대한 transform을 구한다.
   */
  public static final AffineTransform getFlipTransformAt(IShape shape, double rx, double ry) {
    // A shape with neither flip gets a new identity transform.
    Point2D ashapecenter = new Point2D.Double(rx, ry);
    return getFlipTransform(shape, ashapecenter);
  }
}
