/*
 * Adapts a java.security MessageDigest to HashAlgorithm; subclasses only pick the algorithm name.
 */
package com.tf.common.filter.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A {@link HashAlgorithm} backed by a java.security MessageDigest.
 */
abstract class JcaHash implements HashAlgorithm {

  private final MessageDigest digest;

  JcaHash(String algorithm) {
    try {
      // An unknown name becomes an unchecked IllegalStateException.
      digest = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final int getDigestLength() {
    return digest.getDigestLength();
  }

  @Override
  public final void update(byte[] in, int offset, int length) {
    digest.update(in, offset, length);
  }

  @Override
  public final int digest(byte[] out, int offset) {
    // MessageDigest.digest also resets the state, so the next update starts a new hash.
    byte[] result = digest.digest();
    // out needs result.length bytes free from offset.
    System.arraycopy(result, 0, out, offset, result.length);
    return result.length;
  }

  @Override
  public final void reset() {
    digest.reset();
  }
}
