/*
 * Array constant token whose type byte keeps its class in bits 0x60 (0x20 reference, 0x40 value,
 * 0x60 array). The setters clear those bits with 0x9F and keep the rest of the byte.
 */
package com.tf.spreadsheet.doc.formula;

public final class ArrayPtg implements ArgumentAware {
  private byte type;
  Object[][] values;

  @Override
  public final byte getTokenClass() {
    return this.type;
  }

  @Override
  public final void setValueClass() {
    this.type = (byte) ((this.type & 0x9F) | 0x40);
  }

  @Override
  public final void setReferenceClass() {
    this.type = (byte) ((this.type & 0x9F) | 0x20);
  }

  @Override
  public final void setArrayClass() {
    this.type = (byte) ((this.type & 0x9F) | 0x60);
  }

  @Override
  public final boolean isValueClass() {
    return (this.type & 0x60) == 0x40;
  }

  @Override
  public final boolean isReferenceClass() {
    return (this.type & 0x60) == 0x20;
  }

  @Override
  public final boolean isArrayClass() {
    return (this.type & 0x60) == 0x60;
  }

  public ArrayPtg(byte aType, Object[][] aValues) {
    this.type = aType;
    this.values = aValues;
  }

  public ArrayPtg(Object[][] aValues) {
    this.values = aValues;
  }

  /**
   * When type is unset (0), it is first taken from b if b is an area type, else set to 35. The
   * class then follows the size of b. Example: type 0 with a non-area b of 0x45 gives 35, then
   * value class, (0x23 & 0x9F) | 0x40 = 0x43. Bytes of 0x80 and above are negative, so they get
   * reference class.
   */
  @Override
  public final void applyTokenClass(byte b) {
    if (this.type == 0) {
      if (TokenTypes.isAreaType(b)) {
        this.type = b;
      } else {
        this.type = 35;
      }
    }
    if (b - 96 >= 0) {
      this.setArrayClass();
    } else if (b - 64 >= 0) {
      this.setValueClass();
    } else {
      this.setReferenceClass();
    }
  }
}
