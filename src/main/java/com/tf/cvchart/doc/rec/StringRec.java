/*
 * Text record with a style and a byte-sized length kept in step with the text.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class StringRec extends ChartDoc
{
  public short style = 0;
  public byte length;
  public String text;

  public StringRec()
  {
  }

  /**
   * rawText must be non-null; its length is cut to a byte, so 200 characters store as -56.
   */
  public StringRec(String rawText)
  {
    this.length = (byte)rawText.length();
    this.text = new String(rawText);
  }

  public final void setText(String rawText) {
    this.text = rawText;
    this.length = (byte)rawText.length();
  }

  /**
   * length is recomputed from text, so text must be non-null.
   */
  public final Object clone()
  {
    StringRec stringRec = new StringRec();
    stringRec.style = this.style;
    stringRec.length = (byte)this.text.length();
    stringRec.text = new String(this.text);
    return stringRec;
  }
}
