/*
 * Pairs another cipher key with its own copy of the IV bytes, so later changes to the caller's
 * array do not reach it.
 */
package com.tf.common.filter.crypto;

public final class CipherKeyWithIv
  implements CipherKey
{
  byte[] data;
  CipherKey delegate;

  public CipherKeyWithIv(CipherKey delegate, byte[] param)
  {
    this(delegate, param, 0, param.length);
  }

  private CipherKeyWithIv(CipherKey delegate, byte[] param, int offset, int len)
  {
    this.data = new byte[len];
    this.delegate = delegate;

    System.arraycopy(param, 0, this.data, 0, len);
  }
}
