/*
 * Passes SHA-256 to JcaHash; digests are 32 bytes long.
 */
package com.tf.common.filter.crypto;

/**
 * SHA-256.
 */
public final class Sha256Hash extends JcaHash {

  public Sha256Hash() {
    super("SHA-256");
  }
}
