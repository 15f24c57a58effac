/*
 * Holds symmetric key bytes copied from the caller's array at construction.
 */
package com.tf.common.filter.crypto;

/**
 * A raw symmetric key.
 */
public final class SecretKeyParam implements CipherKey {

  public final byte[] key;

  public SecretKeyParam(byte[] key) {
    this.key = key.clone();
  }
}
