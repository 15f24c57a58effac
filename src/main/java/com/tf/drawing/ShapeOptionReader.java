package com.tf.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.BitUtil;

/**
 * Each getter reads one fixed property id from the option record and casts the long result to int,
 * keeping its low 32 bits.
 */
public final class ShapeOptionReader implements DrawingConstants {
   public static final int getWrapStyle(MsofbtOPT opt) {
      return (int)opt.getProperty(447L);
   }

   public static final int getAnchorStyle(MsofbtOPT opt) {
      return (int)opt.getProperty(319L);
   }

   public static final int getFillColor(MsofbtOPT opt) {
      return (int)opt.getProperty(191L);
   }

   public static final int getLineColor(MsofbtOPT opt) {
      return (int)opt.getProperty(255L);
   }

   public static final int getFillOpacity(MsofbtOPT opt) {
      return (int)opt.getProperty(127L);
   }

   public static final int getShadowColor(MsofbtOPT opt) {
      return (int)opt.getProperty(959L);
   }

   /**
    * The flag is bit 7 of the same value that getFillOpacity reads.
    */
   public static final int getFillFlag(MsofbtOPT opt) {
      int p = getFillOpacity(opt);
      return BitUtil.getBit(p, 7);
   }
}
