/*
 * Fixed-capacity int array with a public count of used slots; callers read and write values and
 * size directly.
 */
package com.fenvidor.android.calcchart.util;

public final class IntList {

  public int[] values;

  public int size;

  public IntList() {
    this(16);
  }

  public IntList(final int initCapacity) {
    values = new int[initCapacity];
  }

  /**
   * Prints only the first size values, for example {3,5} when size is 2.
   */
  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('{');
    if (size > 0) {
      builder.append(values[0]);
      for (int i = 1; i < size; ++i) {
        builder.append(',');
        builder.append(values[i]);
      }
    }
    builder.append('}');
    return builder.toString();
  }
}
