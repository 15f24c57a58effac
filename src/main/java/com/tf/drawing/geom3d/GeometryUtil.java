/*
 * Planar geometry helpers: a shoelace signed area decides winding, and cross products give face
 * normals and turn direction.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointSequence;

public final class GeometryUtil {

  /**
   * Signed shoelace area over the x/y lists, with the last point wrapping to the first. For the
   * square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1, 0, so the area is 1 and the method
   * returns 1. Fewer than three points, or a zero area, returns 0.
   */
  public static int orientation2D(FloatList xs, FloatList ys) {
    int len = xs.size;
    if(len < 3) {
      return 0;
    }
    
    // get area
    double sum = 0;
    for(int i = 0 ; i < len ; i++) {
      int p1 = i;
      int p2 = ((i + 1) % len);
      
      sum = sum + ys.get(p2) * xs.get(p1) - ys.get(p1) * xs.get(p2);
    }
    
    double area = 0.5 * sum;
    
    // check orientation
    if(area < 0) {
      return 2; // anti-clockwise
    }
    else if(0 < area) {
      return 1; // clockwise
    }
    else {
      return 0; // can not find a linear equation
    }
  }
  
  /**
   * Cross product of p1 - p0 and p2 - p0, left unnormalized; its length is twice the triangle's
   * area and its direction follows the point order.
   */
  public static Vector3f normal(Point3D p0, Point3D p1, Point3D p2) {
    double ax = p1.getX() - p0.getX() ;
    double ay = p1.getY() - p0.getY() ;
    double az = p1.getZ() - p0.getZ() ;

    double bx = p2.getX() - p0.getX() ;
    double by = p2.getY() - p0.getY() ;
    double bz = p2.getZ() - p0.getZ() ;

    double v1 = (ay * bz) - (az * by);
    double v2 = (az * bx) - (bz * ax);
    double v3 = (ax * by) - (ay * bx);
    
    return new Vector3f((float)v1, (float)v2, (float)v3);
  }

  
  // make a orientation of coordinate system z-axis up 
  public static void normalizeWinding(PointSequence ps) {
    if(ps.size() < 3) {
      return;
    }
    
    // get area
    double sum = 0;
    for(int i = 0, count = ps.size() ; i < count ; i++) {
      Point3D p1 = ps.get(i);
      Point3D p2 = ps.get((i + 1) % count);

      sum = p2.getY() * p1.getX() + sum - p2.getX() * p1.getY();
    }
    double area = 0.5 * sum;

    // check orientation
    if(area < 0) {
      // anti-clockwise
    }
    else if(0 < area) {
      ps.reverse();
    }
    else {
      // can not find a linear equation
    }
  }
  
  /**
   * Z component of (p1 - p0) × (p2 - p0); it is negative when p2 lies on the right of the p0→p1
   * direction.
   */
  public static double cross2D(Point3D p0, Point3D p1, Point3D p2) {
    return ((p1.getX() - p0.getX())*(p2.getY() - p0.getY()))
         - ((p2.getX() - p0.getX())*(p1.getY() - p0.getY()));
  }
  
  public static boolean isRightTurn(Point3D p0, Point3D p1, Point3D p2){
    // see 2-D orient test.
    return cross2D(p0, p1, p2) < 0.0;
  }
}
