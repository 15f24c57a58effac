/*
 * Provides a shared table of eight int pairs, built once when the interface is initialized.
 */
package com.tf.show.common;

public interface PageSizes {
  int[][] pageSizes = buildPageSizes();

  static int[][] buildPageSizes() {
    // Rows 0 to 7 each hold exactly two ints. Several rows repeat the same pair, so rows must be
    // looked up by index, not by value.
    int[][] sizes = new int[8][];
    
    int[] size0 = { 14400, 10800 };
    int[] size1 = { 14400, 10800 };
    int[] size2 = { 15600, 10800 };
    int[] size3 = { 16200, 10800 };
    int[] size4 = { 14400, 10800 };
    int[] size5 = { 11520, 1440 };
    int[] size6 = { 14400, 10800 };
    int[] size7 = { 21600, 15600 };
    sizes[0] = size0;
    sizes[1] = size1;
    sizes[2] = size2;
    sizes[3] = size3;
    sizes[4] = size4;
    sizes[5] = size5;
    sizes[6] = size6;
    sizes[7] = size7;
    
    return sizes;
  }
}
