package com.tf.common.filter.crypto;

/**
 * A message digest fed in pieces.
 */
public interface HashAlgorithm {

  int getDigestLength();

  void update(byte[] in, int offset, int length);

  /** Writes the digest into out at offset, resets, and returns the digest length. */
  int digest(byte[] out, int offset);

  void reset();
}
