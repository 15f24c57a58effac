/*
 * Record with fixed header fields and a byte payload whose length is carried in dataLength.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class ByteArrayRec extends ChartDoc
{
  public short signature = 2129;
  public short reserved = 0;
  public byte headerSize = 36;
  public byte flags = 16;
  public short dataLength;
  public byte[] payload;

  /**
   * signature and reserved are reset to their initial values rather than copied; the new payload
   * is dataLength long and the whole source payload is copied in, so dataLength must be at least
   * payload.length.
   */
  public final Object clone()
  {
    ByteArrayRec byteArrayRec = new ByteArrayRec();
    byteArrayRec.signature = 2129;
    byteArrayRec.reserved = 0;
    byteArrayRec.headerSize = this.headerSize;
    byteArrayRec.flags = this.flags;
    byteArrayRec.dataLength = this.dataLength;
    if (this.payload != null) {
      byteArrayRec.payload = new byte[this.dataLength];
      System.arraycopy(this.payload, 0, byteArrayRec.payload, 0, this.payload.length);
    }
    return byteArrayRec;
  }
}
