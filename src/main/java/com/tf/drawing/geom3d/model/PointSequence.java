/*
 * An ordered list of points with wrap-around indexing, lookup by reference and in-place reversal.
 * Subclasses reach the protected points list directly, and copy() returns a plain sequence that
 * holds a copy of each point.
 */
package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public class PointSequence {
   protected List<Point3D> points = new ArrayList();

   public final int size() {
      return this.points.size();
   }

   public PointSequence copy() {
      PointSequence copy = new PointSequence();
      int size = this.points.size();

      for(int i = 0; i < size; ++i) {
         copy.add(((Point3D)this.points.get(i)).copy());
      }

      return copy;
   }

   /**
    * Compares by reference, so a copy with equal coordinates is not found and -1 is returned.
    */
   public final int indexOf(Point3D point) {
      int size = this.points.size();

      for(int i = 0; i < size; ++i) {
         if(point == this.points.get(i)) {
            return i;
         }
      }

      return -1;
   }

   // The index wraps around, so -1 refers to the last point.
   public final Point3D get(int index) {
      int size = this.points.size();
      // With 5 points, get(-1) gives index 4 and get(7) gives 2; an empty sequence divides by
      // zero, and an index below -size leaves a negative remainder that the list rejects.
      return (Point3D)this.points.get((size + index) % size);
   }

   public final void remove(Point3D point) {
      this.points.remove(point);
   }

   // Reverses the order while keeping the first point in place.
   public final void reverse() {
      int size = this.points.size();

      // With 5 points, i runs from 1 to 2 and swaps positions 1 and 4, then 2 and 3; with 4 points
      // only 1 and 3 swap and index 2 stays.
      for(int i = 1; i <= (size - 1) / 2; ++i) {
         Point3D point = (Point3D)this.points.get(i);
         this.points.set(i, this.points.get(size - i));
         this.points.set(size - i, point);
      }

   }

   public final void set(int index, Point3D point) {
      int size = this.points.size();
      // Indices at or past size are silently ignored, and a negative index wraps, so -1 sets the
      // last point.
      if(index < size) {
         this.points.set((index + size) % size, point);
      }

   }

   public final void add(Point3D point) {
      this.points.add(point);
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("[ ");
      int size = this.points.size();

      for(int i = 0; i < size; ++i) {
         builder.append(((Point3D)this.points.get(i)).toString());
      }

      builder.append(" ]");
      return builder.toString();
   }
}
