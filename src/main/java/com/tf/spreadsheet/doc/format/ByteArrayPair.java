/*
 * Holds two byte arrays as one mutable pair, keeping the references passed in.
 */
package com.tf.spreadsheet.doc.format;

final class ByteArrayPair {
  byte[] first;
  byte[] second;

  public ByteArrayPair(byte[] src, byte[] des) {
    this.first = src;
    this.second = des;
  }
}
