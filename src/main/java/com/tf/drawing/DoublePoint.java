package com.tf.drawing;

import juvu.awt.geom.Point2D;

/**
 * a() returns x and b() returns y; the no-argument constructor leaves both at 0.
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
   public final double a() {
      return this.x;
   }

   @Override
   public final double b() {
      return this.y;
   }
}
