/*
 * Holds one colour as a packed 32-bit ARGB int, with alpha in the top byte, and prints it as an
 * eight-digit hex string.
 */
package com.tf.common.imageutil.metafile.data;

public final class ArgbColor {
   public static final ArgbColor WHITE = new ArgbColor(-1);
   public static final ArgbColor BLACK = new ArgbColor(-16777216);
   public static final ArgbColor GRAY = new ArgbColor(-7829368);
   public static final ArgbColor LIGHT_GRAY = new ArgbColor(-3355444);
   public static final ArgbColor DARK_GRAY = new ArgbColor(-12303292);
   public int argb;

   public ArgbColor(int argb) {
      this.argb = argb;
   }

   public ArgbColor(int r, int g, int b) {
      // Components are not masked, so each is expected in 0..255; for example (255, 0, 0) packs to
      // 0xFFFF0000, which is fully opaque.
      this.argb = 255 << 24 | r << 16 | g << 8 | b;
   }

   public final String toString() {
      // A negative int prints as unsigned hex, so -1 becomes "#FFFFFFFF".
      return String.format("#%08X", this.argb);
   }
}
