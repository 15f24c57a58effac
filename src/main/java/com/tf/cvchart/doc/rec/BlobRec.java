/*
 * Record holding a byte payload with a type, a mode and a visibility bit; setData keeps dataLength
 * in step with the payload, and clone copies the bytes.
 */
package com.tf.cvchart.doc.rec;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class BlobRec extends ChartDoc
{
  public byte type;
  public byte mode;
  public short extent;
  public short dataLength;
  public byte[] data;
  public boolean visible;

  /**
   * Only bit 0 of flags is read.
   */
  public final void applyFlags(short flags)
  {
    this.visible = ChartMath.isBitSet(flags, (short)1, 0);
  }

  /**
   * dataLength becomes 0 for null, otherwise the array length cut to 16 bits, so a 40000-byte
   * array stores -25536.
   */
  public final void setData(byte[] data)
  {
    short length;
    if (data == null) {
      this.data = null;
      length = 0;
    } else {
      length = (short)data.length;
    }
    this.dataLength = length;
    this.data = data;
  }

  /**
   * Type 2 starts in mode 0; any other type starts in mode 1.
   */
  public BlobRec(byte type)
  {
    this.type = type;
    this.mode = 1;
    if (this.type == 2) {
      this.mode = 0;
    }
  }

  public final Object clone()
  {
    BlobRec blobRec = new BlobRec(this.type);
    blobRec.mode = this.mode;
    blobRec.extent = this.extent;
    blobRec.dataLength = this.dataLength;
    blobRec.visible = this.visible;
    // If the copy throws, the exception is logged and the copy is returned with data still null.
    try
    {
      if (this.data != null) {
        blobRec.data = new byte[this.data.length];
        System.arraycopy(this.data, 0, blobRec.data, 0, this.data.length);
      }
    } catch (Exception e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }

    return blobRec;
  }
}
