/*
 * A mutable three-coordinate point whose copy() and clone() return a new instance; subclasses
 * override copy() to keep their own type.
 */
package com.tf.drawing.geom3d.model;

public class Point3D implements Cloneable {
   protected double x;
   protected double y;
   protected double z;

   public final double getX() {
      return this.x;
   }

   // Distance in the x/y plane; z is ignored.
   public final double distanceTo(Point3D other) {
      return Math.sqrt((this.x - other.x) * (this.x - other.x) + (this.y - other.y) * (this.y - other.y));
   }

   public final void setZ(double z) {
      this.z = z;
   }

   /**
    * A planar closeness test: (0,0,0) and (0,1,9) are 1.0 apart and count as near whatever their
    * z, while (0,0,0) and (3,4,0) at 5.0 do not.
    */
   public static boolean isNear(Point3D first, Point3D second) {
      return first.distanceTo(second) <= 1.0D;
   }

   public Point3D(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public final double getY() {
      return this.y;
   }

   public final double getZ() {
      return this.z;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   public Point3D copy() {
      return new Point3D(this.x, this.y, this.z);
   }

   @Override
   public String toString() {
      return "(" + this.x + ", " + this.y + ", " + this.z + ")";
   }
}
