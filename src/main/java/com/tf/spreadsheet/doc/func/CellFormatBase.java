package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Spreadsheet;

public class CellFormatBase {

  protected int argFlags, resultFlags;
  /** The error codes thrown for a text, number, boolean, error, reference, array, blank and empty
   * argument (the eight flag nibbles, in order) when its error bit is set. */
  protected byte errorText;
  protected byte errorNumber;
  protected byte errorBoolean;
  protected byte errorValue;
  protected byte errorRef;
  protected byte errorArray;
  protected byte errorBlank;
  protected byte errorEmpty;
  protected boolean flagA, flagB, flagC;
  protected int offset;
  private boolean defaultsPending = true;
  protected boolean dirty = true;
  /** The kind of result that a fixed-type evaluator gives (set by its applyDefaults). */
  protected byte resultKind;

  protected Spreadsheet spreadsheet;
  protected int baseX, baseY;
  protected boolean initialFlagA, initialFlagB, initialFlagC;

  /**
   * Builds a mask that has 0xf in every nibble where the given value's nibble is zero and 0 in
   * every other nibble.
   * 
   * @param aValue The word to build the mask from.
   * @return The mask.
   */
  private int buildNibbleMask(int aValue) {
    // The most significant nibble is decided first and then shifted up seven times. Example:
    // 0x00000120 gives 0xFFFFF00F.
    int mask = 0xffffffff;
    for (int i = 0; i < 8; i++) {
      int thisNibble = ((aValue >>> (7 - i) * 4) & 0x0f);
      if (thisNibble == 0) {
        mask |= 0x0f;
      } else {
        mask &= ~0x0f;
      }
      // Stop before the last shift, or the lowest nibble's result would move up a place.
      if (i == 7) {
        break;
      }
      mask <<= 4;
      mask |= 0x0f;
    }
    return mask;
  }

  public final void setFlagC(boolean aFlag) {
    dirty = true;
    flagC = aFlag;
  }

  public void applyDefaults() {
    // All eight states become 2 once only. Later calls leave them as they are.
    if (defaultsPending) {
      defaultsPending = false;
      errorText = 2;
      errorNumber = 2;
      errorBoolean = 2;
      errorValue = 2;
      errorRef = 2;
      errorArray = 2;
      errorBlank = 2;
      errorEmpty = 2;
    }
    // This runs on every call while dirty. After a setter call, the next call reloads the flags
    // from the constructor values.
    if (dirty) {
      dirty = false;
      flagA = initialFlagA;
      flagB = initialFlagB;
      flagC = initialFlagC;
    }
  }

  public final boolean isFlagC() {
    return flagC;
  }

  public void setArgs(int anOffset, int aMaskX, int aMaskY) {
    offset = anOffset;
    // Nonzero nibbles of the argument replace those of the base mask, and zero nibbles keep the
    // base. Example: base 0x12345678 with 0x00000A00 gives 0x12345A78.
    argFlags = baseX;
    if (aMaskX != 0) {
      argFlags &= buildNibbleMask(aMaskX);
      argFlags |= aMaskX;
    }
    resultFlags = baseY;
    if (aMaskY != 0) {
      resultFlags &= buildNibbleMask(aMaskY);
      resultFlags |= aMaskY;
    }
    applyDefaults();
  }

  public final void setFlagA(boolean aFlag) {
    dirty = true;
    flagA = aFlag;
  }

  /** Sets flagB (a multi-cell range argument is refused) until the next setArgs restores it. */
  public final void setFlagB(boolean aFlag) {
    dirty = true;
    flagB = aFlag;
  }

  public CellFormatBase(Spreadsheet aSpreadsheet, int aMaskX, int aMaskY, boolean aFlagA,
      boolean aFlagB, boolean aFlagC) {
    spreadsheet = aSpreadsheet;
    baseX = aMaskX;
    baseY = aMaskY;
    initialFlagA = aFlagA;
    initialFlagB = aFlagB;
    initialFlagC = aFlagC;
  }

}
