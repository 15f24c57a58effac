package com.tf.drawing;

import juvu.awt.geom.Point2D;

/**
 * getX() returns x and getY() returns y; the no-argument constructor leaves both at 0.
 */
public final class DoublePoint extends Point2D {
   protected double x;
   protected double y;

   public DoublePoint() {
   }

   public DoublePoint(double x, double y) {
      this();
      this.x = x;
      this.y = y;
   }

   @Override
   public final double getX() {
      return this.x;
   }

   @Override
   public final double getY() {
      return this.y;
   }

   @Override
   public final void setLocation(double x, double y) {
      this.x = x;
      this.y = y;
   }
}
