/*
 * Passes SHA-384 to JcaHash; digests are 48 bytes long.
 */
package com.tf.common.filter.crypto;

/**
 * SHA-384.
 */
public final class Sha384Hash extends JcaHash {

  public Sha384Hash() {
    super("SHA-384");
  }
}
