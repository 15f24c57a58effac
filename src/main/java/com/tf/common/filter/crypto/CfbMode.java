package com.tf.common.filter.crypto;

/**
 * Cipher feedback over an AES engine with a window of bitBlockSize bits (8 for the office
 * formats); the key needs an initialisation vector.
 */
public final class CfbMode extends AesEngine {

  private final int bitBlockSize;

  public CfbMode(AesEngine engine, int bitBlockSize) {
    this.bitBlockSize = bitBlockSize;
  }

  @Override
  String getTransformation() {
    return "AES/CFB" + bitBlockSize + "/NoPadding";
  }

  @Override
  boolean needsIv() {
    return true;
  }

  @Override
  public int getBlockSize() {
    return bitBlockSize / 8;
  }
}
