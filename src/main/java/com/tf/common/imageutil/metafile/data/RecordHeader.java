/*
 * Reads a header in the fixed order origin point, flags, size, count, frame rectangle and one more
 * int; only count, flags and origin are public.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

public final class RecordHeader {
   FloatRect bounds;
   int size;
   int extra;
   public int count;
   public int flags;
   public IntPoint origin;

   public RecordHeader(EmfInputStream eis) {
      this.origin = eis.readPoint();
      this.flags = eis.readInt();
      this.size = eis.readInt();
      this.count = eis.readInt();
      this.bounds = eis.readFrameRect();
      this.extra = eis.readInt();
   }
}
