package com.tf.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.BitUtil;

/**
 * Each getter reads one fixed property id (a set of boolean properties: protection 127, text 191,
 * geometry text 255, blip 319, fill 447, group shape 959) from the option record and casts the long result to int,
 * keeping its low 32 bits.
 */
public final class ShapeOptionReader implements DrawingConstants {
   public static final int getFillBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(447L);
   }

   public static final int getBlipBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(319L);
   }

   public static final int getTextBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(191L);
   }

   public static final int getGeoTextBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(255L);
   }

   public static final int getProtectionBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(127L);
   }

   public static final int getGroupShapeBooleans(MsofbtOPT opt) {
      return (int)opt.getProperty(959L);
   }

   /**
    * The flag is bit 7 of the same value that getProtectionBooleans reads.
    */
   public static final int getFillFlag(MsofbtOPT opt) {
      int p = getProtectionBooleans(opt);
      return BitUtil.getBit(p, 7);
   }

    /** The lock-against-select flag of the protection booleans (bit 5), or -1 when unassigned. */
    public static final int getLockFlag(MsofbtOPT opt) {
        return BitUtil.getBit(getProtectionBooleans(opt), 5);
    }
}
