/*
 * Record pairing a count with a byte payload.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class DataArrayRec extends ChartDoc
{
  public short count;
  public byte[] payload;

  public DataArrayRec()
  {
  }

  private DataArrayRec(short count, byte[] payload)
  {
    this.count = count;
    this.payload = payload;
  }

  /**
   * payload must be non-null; count is copied as is, not taken from the payload length.
   */
  public final Object clone()
  {
    byte[] payloadCopy = new byte[this.payload.length];
    System.arraycopy(this.payload, 0, payloadCopy, 0, this.payload.length);
    return new DataArrayRec(this.count, payloadCopy);
  }
}
