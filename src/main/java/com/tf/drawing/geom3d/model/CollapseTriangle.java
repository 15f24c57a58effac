/*
 * Holds three corner points and a collapse time that starts at 0; cloning deep-copies the corners,
 * but the clone's collapse time is 0 again.
 */
package com.tf.drawing.geom3d.model;

public final class CollapseTriangle {
   public Point3D first;
   public Point3D second;
   public Point3D third;
   public double collapseTime;

   public CollapseTriangle(Point3D first, Point3D second, Point3D third) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.collapseTime = 0.0D;
   }

   @Override
   public final Object clone() {
      return new CollapseTriangle(this.first.copy(), this.second.copy(), this.third.copy());
   }

   @Override
   public final String toString() {
      // The corner strings are joined with no separator between them.
      return "[" + this.first + this.second + this.third + ", collapseTime = " + this.collapseTime + "]";
   }
}
