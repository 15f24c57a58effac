package com.tf.common.filter.crypto;

/**
 * The AES block cipher, each 16-byte block on its own (ECB). {@link CbcMode} and {@link CfbMode}
 * chain it; {@link BufferedBlockCipher} runs it through javax.crypto.
 */
public class AesEngine {

  public static final int BLOCK_SIZE = 16;

  /** The javax.crypto transformation for this engine. */
  String getTransformation() {
    return "AES/ECB/NoPadding";
  }

  /** Whether the transformation takes an initialisation vector. */
  boolean needsIv() {
    return false;
  }

  public int getBlockSize() {
    return BLOCK_SIZE;
  }
}
