/*
 * Plain holder for an offset and a count, both starting at zero.
 */
package com.fenvidor.android.pdf.pdf;

final class StreamCursor {
   int offset=0;
   int count=0;

   public StreamCursor() {
      this.offset = 0;
      this.count = 0;
   }
}
