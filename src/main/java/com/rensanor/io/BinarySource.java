/*
 * Source that reports availability and returns RoBinary slices given a start and length.
 */
package com.rensanor.io;

public interface BinarySource {

  boolean isAvailable();

  RoBinary getBinarySlice(int start, int length);

}
