/*
 * Text-format record whose switches are decoded from a 16-bit flags word by setFlags, next to a
 * packedFlags word whose low four bits hold a format index. Constructors feed a fixed flags word
 * to setFlags and store packedFlags directly. clone copies the decoded fields rather than encoding
 * and decoding again.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class TextFormatRec extends ChartDoc
{
  public byte horizontalMode = 2;

  public byte verticalMode = 2;

  public short textRotation = 1;

  public int indent = 0;

  public int fontSize;

  public int fontColor;

  public int fontStyle;

  public int fontWeight;

  public short horizontalAlign;

  public short verticalAlign;

  public boolean flag;

  public boolean italic;

  public boolean outline;

  public boolean wrapped;

  private boolean hidden;

  public boolean autoBackground;

  public boolean autoRotation;

  public boolean strikeout;

  public boolean clipped;

  public boolean locked;

  public boolean autoColor;

  public boolean underline;

  public boolean shadow;

  public byte rotationIndex;

  public short packedFlags;

  // Stores the index in the low four bits of packedFlags.
  public final void setFormatIndex(byte index)
  {
    // For example packedFlags 0x00A3 with index 5 gives 0x00A0 | 5 = 0x00A5; index & 0xF also
    // drops higher bits, so 18 stores as 2.
    this.packedFlags = (short)(this.packedFlags & 0xFFF0 | index & 0xF);
  }

  /**
   * Only flags and packedFlags are applied; the alignment and mode fields keep their declared
   * initial values.
   */
  private TextFormatRec(byte horizontalAlign, byte verticalAlign, short horizontalMode, short verticalMode, short flags, short packedFlags)
  {
    setFlags(flags);
    this.packedFlags = packedFlags;
  }

  // Bits 8-10 of the flags hold the rotation index.
  public final void setFlags(short flags)
  {
    // Each switch reads one mask, and bit 15 sets nothing. For example 177 is 128 + 32 + 16 + 1,
    // so italic, autoBackground, autoRotation and clipped are true and rotationIndex is 0.
    this.italic = ChartMath.isBitSet(flags, (short)1, 0);
    this.outline = ChartMath.isBitSet(flags, (short)2, 1);
    this.wrapped = ChartMath.isBitSet(flags, (short)4, 2);
    this.hidden = ChartMath.isBitSet(flags, (short)8, 3);
    this.autoBackground = ChartMath.isBitSet(flags, (short)16, 4);
    this.autoRotation = ChartMath.isBitSet(flags, (short)32, 5);
    this.strikeout = ChartMath.isBitSet(flags, (short)64, 6);
    this.clipped = ChartMath.isBitSet(flags, (short)128, 7);
    this.locked = ChartMath.isBitSet(flags, (short)2048, 11);
    this.autoColor = ChartMath.isBitSet(flags, (short)4096, 12);
    this.underline = ChartMath.isBitSet(flags, (short)8192, 13);
    this.shadow = ChartMath.isBitSet(flags, (short)16384, 14);
    // Masking before the shift keeps the sign bit out, so the result is 0 to 7; flags 0x0300 gives
    // 3.
    this.rotationIndex = (byte)((flags & 0x700) >> 8);
  }

  public TextFormatRec()
  {
    this((short)0);
  }

  /**
   * rotationFlags becomes packedFlags, with flags fixed at 177.
   */
  public TextFormatRec(short rotationFlags) {
    this((byte)2, (byte)2, (short)1, (short)0, (short)177, rotationFlags);
  }

  public TextFormatRec(short rotationIndex, short packedFlags)
  {
    // Uses flags 16529, which is 16384 + 128 + 16 + 1 (italic, autoBackground, clipped, shadow),
    // and packedFlags 15504, whose low four bits are 0.
    this((byte)2, (byte)2, (short)1, (short)0, (short)16529, (short)15504);
  }

  public final Object clone()
  {
    // The default constructor first runs setFlags(177), and every decoded field is then
    // overwritten, so none of those defaults reaches the copy.
    TextFormatRec textFormatRec = new TextFormatRec();
    textFormatRec.horizontalMode = this.horizontalMode;
    textFormatRec.verticalMode = this.verticalMode;
    textFormatRec.textRotation = this.textRotation;
    textFormatRec.indent = this.indent;
    textFormatRec.fontSize = this.fontSize;
    textFormatRec.fontColor = this.fontColor;
    textFormatRec.fontStyle = this.fontStyle;
    textFormatRec.fontWeight = this.fontWeight;
    textFormatRec.horizontalAlign = this.horizontalAlign;
    textFormatRec.verticalAlign = this.verticalAlign;
    textFormatRec.italic = this.italic;
    textFormatRec.outline = this.outline;
    textFormatRec.wrapped = this.wrapped;
    textFormatRec.hidden = this.hidden;
    textFormatRec.autoBackground = this.autoBackground;
    textFormatRec.autoRotation = this.autoRotation;
    textFormatRec.strikeout = this.strikeout;
    textFormatRec.clipped = this.clipped;
    textFormatRec.locked = this.locked;
    textFormatRec.autoColor = this.autoColor;
    textFormatRec.underline = this.underline;
    textFormatRec.shadow = this.shadow;
    textFormatRec.rotationIndex = this.rotationIndex;
    textFormatRec.packedFlags = this.packedFlags;
    return textFormatRec;
  }
}
