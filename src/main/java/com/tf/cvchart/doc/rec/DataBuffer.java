/*
 * Accumulates bytes in one array that grows by concatenation: append places each chunk after the
 * existing bytes, and clone gives an independent copy.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class DataBuffer extends ChartDoc{

   public byte[] data;

   public DataBuffer()
   {
      super();

      this.data = null;
   }

   public void append(byte[] buf)
   {
      if (this.data == null) {
         // The first chunk is kept by reference, not copied.
         this.data = buf;
      } else {
         // E.g. 3 held bytes plus a 2-byte chunk yield a new 5-byte array, old bytes first.
         byte[] newData = new byte[this.data.length + buf.length];
         System.arraycopy(this.data, 0, newData, 0, this.data.length);
         System.arraycopy(buf, 0, newData, this.data.length, buf.length);
         this.data = newData;
      }
   }

   public Object clone()
   {
      DataBuffer copy = new DataBuffer();
      if (this.data != null) {
         copy.data = new byte[this.data.length];
         System.arraycopy(this.data, 0, copy.data, 0, this.data.length);
      }
      return copy;
   }
}
