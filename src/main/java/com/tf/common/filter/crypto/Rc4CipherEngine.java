/*
 * RC4 stream cipher: init runs the key schedule into a 256-byte permutation, and processBytes XORs
 * the input with the keystream, so the same call both encrypts and decrypts. The permutation and
 * both indices persist between processBytes calls, so the keystream continues until init is called
 * again.
 */
package com.tf.common.filter.crypto;

public final class Rc4CipherEngine
  implements BlockCipherEngine
{
  private byte[] state = null;
  private byte[] key = null;
  private int indexI = 0;
  private int indexJ = 0;

  @Override
  public final void init(boolean forEncryption, CipherKey params)
  {
    if (params instanceof SecretKeyParam) {
      byte[] keyBytes = ((SecretKeyParam)params).key;

      this.key = keyBytes;
      this.indexJ = (this.indexI = 0);

      if (this.state == null) {
        this.state = new byte[256];
      }

      for (int i = 0; i < 256; i++) {
        this.state[i] = ((byte)i);
      }

      int j = 0;

      int keyIndex = 0;
      for (int j1 = 0; j1 < 256; j1++) {
        // State bytes are signed, but masking the sum with 0xFF gives the same value mod 256 as
        // unsigned arithmetic. Key bytes repeat cyclically, so an empty key fails at the first
        // lookup.
        j = (j + (keyBytes[keyIndex] & 0xFF) + this.state[j1]) & 0xFF;

        byte temp = this.state[j1];
        this.state[j1] = this.state[j];
        this.state[j] = temp;

        keyIndex++;
        keyIndex %= keyBytes.length;
      }
    } else {
      throw new IllegalArgumentException("invalid parameter passed to RC4 init - " + params.getClass().getName());
    }
  }

  @Override
  public final int processBytes(byte[] in, int offset, int length, byte[] out, int outOff)
  {
    if (offset + length > in.length)
    {
      throw new DataLengthException("input buffer too short");
    }
    if (outOff + length > out.length)
    {
      throw new DataLengthException("output buffer too short");
    }

    for (int i = 0; i < length; i++)
    {
      this.indexI = (this.indexI + 1 & 0xFF);
      this.indexJ = (this.indexJ + this.state[this.indexI] & 0xFF);

      byte temp = this.state[this.indexI];
      this.state[this.indexI] = this.state[this.indexJ];
      this.state[this.indexJ] = temp;

      int idx = this.state[this.indexI] + this.state[this.indexJ] & 0xFF;

      out[(i + outOff)] = ((byte)(in[(i + offset)] ^ this.state[idx]));
    }

    // Returns 1 whatever the length; exactly length bytes are written, matching getOutputSize.
    return 1;
  }

  @Override
  public final int getUpdateOutputSize(byte[] data, int len)
  {
    return -1;
  }

  @Override
  public final int getOutputSize(int len) {
    return len;
  }
}
