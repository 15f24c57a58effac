/*
 * Counts the bytes fed in, and how many of them complete a three-byte window found in a sorted
 * table of 64 ints.
 */
package com.tf.common.i18n;

final class ByteSequenceTracker {
  int pending = 0;

  byte lastByte;

  private int[] sortedTable;

  byte[] codes;

  private int window;

  int matches;

  int count;

  public ByteSequenceTracker(int[] paramArrayOfInt, byte[] paramArrayOfByte) {
    sortedTable = paramArrayOfInt;
    codes = paramArrayOfByte;
    window = 0;
    matches = 0;
    count = 0;
  }

  public void feed(int paramInt) {
    // Keeps only the last three bytes: feeding 0x41, 0x42, 0x43 leaves 0x414243, and a fourth byte
    // pushes 0x41 out.
    int i = window << 8;
    i += (paramInt & 0xFF);
    i &= 16777215;
    window = i;
    count += 1;
    int j = 0;
    // Unrolled binary search over indices 0 to 63, so sortedTable must be ascending with at least
    // 64 entries; a window below every entry ends with j at -1 and no match.
    if (sortedTable[32] > i) {
      j = 0;
    } else {
      j = 32;
    }
    if (sortedTable[(16 + j)] <= i) {
      j += 16;
    }
    if (sortedTable[(8 + j)] <= i) {
      j += 8;
    }
    if (sortedTable[(4 + j)] <= i) {
      j += 4;
    }
    if (sortedTable[(2 + j)] <= i) {
      j += 2;
    }
    if (sortedTable[(1 + j)] <= i) {
      j++;
    }
    if (sortedTable[j] > i) {
      j--;
    }
    int k;
    if ((j < 0) || (sortedTable[j] != i)) {
      k = -1;
    } else {
      k = j;
    }
    if (k >= 0) {
      matches += 1;
    }
  }
}
