package com.tf.common.filter.crypto;

/**
 * Cipher block chaining over an AES engine; the key needs an initialisation vector.
 */
public final class CbcMode extends AesEngine {

  private final AesEngine engine;

  public CbcMode(AesEngine engine) {
    this.engine = engine;
  }

  @Override
  String getTransformation() {
    return "AES/CBC/NoPadding";
  }

  @Override
  boolean needsIv() {
    return true;
  }

  @Override
  public int getBlockSize() {
    return engine.getBlockSize();
  }
}
