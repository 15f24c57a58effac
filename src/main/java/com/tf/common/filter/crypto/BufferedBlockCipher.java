/*
 * Wraps a javax.crypto Cipher whose transformation string and IV need come from the given
 * AesEngine. init builds the Cipher, so it must run before processBytes or doFinal. processBytes
 * streams data through update, and doFinal ends the run. Key material arrives as a SecretKeyParam,
 * optionally wrapped with an IV.
 */
package com.tf.common.filter.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs an AES engine (plain, CBC or CFB) through javax.crypto without padding. Whole blocks are
 * written as they come in; doFinal fails when the input did not end on a block boundary.
 */
public final class BufferedBlockCipher implements BlockCipherEngine {

  private final AesEngine engine;

  private Cipher cipher;

  public BufferedBlockCipher(AesEngine engine) {
    this.engine = engine;
  }

  @Override
  public void init(boolean forEncryption, CipherKey params) {
    byte[] iv = null;
    // Unwraps the IV first, so the type check below sees the inner key.
    if (params instanceof CipherKeyWithIv) {
      iv = ((CipherKeyWithIv) params).data;
      params = ((CipherKeyWithIv) params).delegate;
    }
    if (!(params instanceof SecretKeyParam)) {
      throw new IllegalArgumentException("invalid parameter passed to AES init - " + (params == null ? null : params.getClass().getName()));
    }
    try {
      Cipher c = Cipher.getInstance(engine.getTransformation());
      SecretKeySpec key = new SecretKeySpec(((SecretKeyParam) params).key, "AES");
      int mode = forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
      if (engine.needsIv()) {
        // The IV is fitted to one block: a shorter IV leaves the trailing bytes zero, and a longer
        // one is cut.
        byte[] blockIv = new byte[AesEngine.BLOCK_SIZE];
        if (iv != null) {
          System.arraycopy(iv, 0, blockIv, 0, Math.min(iv.length, blockIv.length));
        }
        c.init(mode, key, new IvParameterSpec(blockIv));
      } else {
        c.init(mode, key);
      }
      // Assigned only after init succeeds, so a failed init leaves any earlier cipher in place.
      cipher = c;
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public int processBytes(byte[] in, int offset, int length, byte[] out, int outOff) {
    if (offset + length > in.length) {
      throw new DataLengthException("input buffer too short");
    }
    try {
      // Cipher.update signals a short output array with a GeneralSecurityException, reported here
      // as DataLengthException.
      return cipher.update(in, offset, length, out, outOff);
    } catch (GeneralSecurityException e) {
      throw new DataLengthException("output buffer too short");
    }
  }

  @Override
  public int getUpdateOutputSize(byte[] data, int len) {
    // Rounds down to whole blocks, for example 37 bytes with 16-byte blocks gives 32; CFB8 has
    // 1-byte blocks and gives len.
    return len - len % engine.getBlockSize();
  }

  @Override
  public int getOutputSize(int len) {
    // Before init there is no cipher to ask, so the input length is returned.
    return cipher != null ? cipher.getOutputSize(len) : len;
  }

  @Override
  public int doFinal(byte[] out, int outOff) throws CryptoException {
    try {
      return cipher.doFinal(out, outOff);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }
}
