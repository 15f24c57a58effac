/*
 * Positioned text-label record with four edges, a rotation, a flags word and text whose length is
 * kept in length. Paired setters and getters work on masks 1 to 16, and isDefaultStyle combines
 * the getters.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class TextLabelRec extends ChartDoc
{
  public short code;
  public short left;
  public short top;
  public short right;
  public short bottom;
  public short rotation;
  public short flags;
  public short length;
  public String text;

  public TextLabelRec()
  {
    // code starts at 2155; everything else is zero and text is null.
    this.code = 2155;
    this.left = 0;
    this.top = 0;
    this.right = 0;
    this.bottom = 0;
    this.rotation = 0;
    this.flags = 0;
    this.length = 0;
  }

  public final void setText(String text) {
    // null text stores length 0, otherwise the length cut to 16 bits.
    this.length = (text == null ? 0 : (short)text.length());
    this.text = text;
  }

  public final void setFlag2(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)2, value);
  }

  public final void setFlag4(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)4, value);
  }

  public final void setFlag8(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)8, value);
  }

  public final void setFlag16(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)16, value);
  }

  public final void setFlag1(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)1, value);
  }

  public final boolean isFlag2() {
    return ChartMath.isBitSet(this.flags, (short)2, 1);
  }

  public final boolean isFlag4() {
    return ChartMath.isBitSet(this.flags, (short)4, 2);
  }

  public final boolean isFlag8() {
    return ChartMath.isBitSet(this.flags, (short)8, 3);
  }

  public final boolean isFlag16() {
    return ChartMath.isBitSet(this.flags, (short)16, 4);
  }

  public final boolean isFlag1() {
    return ChartMath.isBitSet(this.flags, (short)1, 0);
  }

  public final Object clone()
  {
    TextLabelRec textLabelRec = new TextLabelRec();
    textLabelRec.code = this.code;
    textLabelRec.left = this.left;
    textLabelRec.top = this.top;
    textLabelRec.right = this.right;
    textLabelRec.bottom = this.bottom;
    textLabelRec.rotation = this.rotation;
    textLabelRec.flags = this.flags;
    // length is copied, not recomputed, so a value set directly is kept.
    textLabelRec.length = this.length;
    if (this.text != null) {
      textLabelRec.text = new String(this.text);
    }
    return textLabelRec;
  }

  public final boolean isDefaultStyle() {
    // Returns true only when mask 1 is set and masks 2, 4, 8 and 16 are all clear; higher bits are
    // not examined.
    return (isFlag1()) && (!isFlag2()) && (!isFlag4()) && (!isFlag8()) && (!isFlag16());
  }
}
