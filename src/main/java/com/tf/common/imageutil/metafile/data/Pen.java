/*
 * Stroke settings for Android drawing: width, cap, join, miter limit and an optional dash pattern
 * turned into a DashPathEffect. The shorter constructors default to width 1, square caps, miter
 * joins, limit 10 and no dashes, and pass everything through the full constructor.
 */
package com.tf.common.imageutil.metafile.data;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.Arrays;

public final class Pen {
   public float width;
   public Paint.Join join;
   public Paint.Cap cap;
   public float miterLimit;
   public PathEffect dashEffect;
   float dashPhase;
   float[] dashIntervals;

   public Pen() {
      this(1.0F, Paint.Cap.SQUARE, Paint.Join.MITER, 10.0F, null, 0.0F);
   }

   public Pen(float w) {
      this(w, Paint.Cap.SQUARE, Paint.Join.MITER, 10.0F, null, 0.0F);
   }

   public Pen(float w, Paint.Cap cap, Paint.Join join, float miterLimit) {
      this(w, cap, join, miterLimit, null, 0.0F);
   }

   public Pen(float w, Paint.Cap cap, Paint.Join join, float miterlimit, float[] intervals, float phase) {
      // Widths below 1, including 0, are raised to 1, so Pen(0.5F) strokes at width 1.
      this.width = w < 1.0F ? 1.0F : w;
      this.cap = cap;
      this.join = join;
      this.miterLimit = miterlimit;
      this.dashPhase = phase;
      if (intervals != null) {
         // The clone is what equals compares, so later edits to the caller's array do not change
         // comparisons.
         this.dashIntervals = (float[])intervals.clone();
         this.dashEffect = new DashPathEffect(intervals, phase);
      }

   }

   public final boolean equals(Object object) {
      if (!(object instanceof Pen)) {
         return false;
      } else {
         Pen p = (Pen)object;
         if (this.width != p.width) {
            return false;
         } else if (this.join != p.join) {
            return false;
         } else if (this.cap != p.cap) {
            return false;
         } else if (this.miterLimit != p.miterLimit) {
            return false;
         } else {
            // The phase is compared only when this pen has dashes; two undashed pens match
            // whatever their phases.
            if (this.dashIntervals != null) {
               if (this.dashPhase != p.dashPhase) {
                  return false;
               }

               if (!Arrays.equals(this.dashIntervals, p.dashIntervals)) {
                  return false;
               }
            } else if (p.dashIntervals != null) {
               return false;
            }

            return true;
         }
      }
   }

   public final int hashCode() {
      // Every Pen returns the same hash, which keeps it consistent with equals but puts all pens
      // in one hash bucket.
      return Pen.class.hashCode();
   }
}
