package com.tf.common.filter.crypto;

/**
 * A cipher fed in pieces: init, then processBytes as often as needed, then doFinal for what is
 * left. A stream cipher has nothing left, so its doFinal writes no bytes.
 */
public interface BlockCipherEngine {

  void init(boolean forEncryption, CipherKey params);

  /** Processes length bytes of in from offset into out from outOff; returns the bytes written. */
  int processBytes(byte[] in, int offset, int length, byte[] out, int outOff);

  int getUpdateOutputSize(byte[] data, int len);

  /** The room that processBytes and doFinal together need for len input bytes. */
  int getOutputSize(int len);

  /** Writes what is still buffered into out at outOff; returns the bytes written. */
  default int doFinal(byte[] out, int outOff) throws CryptoException {
    return 0;
  }
}
