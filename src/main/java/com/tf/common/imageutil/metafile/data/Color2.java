package com.tf.common.imageutil.metafile.data;

public final class Color2 {
   public static final Color2 WHITE = new Color2(-1);
   public static final Color2 BLACK = new Color2(-16777216);
   public static final Color2 GRAY = new Color2(-7829368);
   public static final Color2 LIGHT_GRAY = new Color2(-3355444);
   public static final Color2 DARK_GRAY = new Color2(-12303292);
   public int argb;

   public Color2(int argb) {
      this.argb = argb;
   }

   public Color2(int r, int g, int b) {
      this.argb = 255 << 24 | r << 16 | g << 8 | b;
   }

   public final String toString() {
      return String.format("#%08X", this.argb);
   }
}
