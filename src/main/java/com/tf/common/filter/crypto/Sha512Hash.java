/*
 * Passes SHA-512 to JcaHash; digests are 64 bytes long.
 */
package com.tf.common.filter.crypto;

/**
 * SHA-512.
 */
public final class Sha512Hash extends JcaHash {

  public Sha512Hash() {
    super("SHA-512");
  }
}
