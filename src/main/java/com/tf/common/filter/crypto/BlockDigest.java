package com.tf.common.filter.crypto;

/**
 * Base of the Merkle-Damgard digests over 64-byte blocks: it gathers input into 32-bit words for
 * {@link #updateWord}, and {@link #finish} appends the padding and the bit length.
 */
public abstract class BlockDigest implements HashAlgorithm {

  private final byte[] wordBuffer = new byte[4];
  private int wordBufferOffset;
  private long byteCount;

  public void update(byte in) {
    wordBuffer[wordBufferOffset++] = in;
    if (wordBufferOffset == wordBuffer.length) {
      updateWord(wordBuffer, 0);
      wordBufferOffset = 0;
    }
    byteCount++;
  }

  @Override
  public void update(byte[] in, int offset, int length) {
    for (int i = 0; i < length; i++) {
      update(in[offset + i]);
    }
  }

  /** Pads with 0x80 and zeros to the length words, appends the bit length and processes the last block. */
  public void finish() {
    long bitLength = byteCount << 3;
    update((byte) 0x80);
    while (wordBufferOffset != 0) {
      update((byte) 0);
    }
    appendLength(bitLength);
    processBlock();
  }

  @Override
  public void reset() {
    byteCount = 0;
    wordBufferOffset = 0;
    java.util.Arrays.fill(wordBuffer, (byte) 0);
  }

  /** Takes the big-endian word at offset. */
  public abstract void updateWord(byte[] in, int offset);

  /** Stores the message length in bits in the last block. */
  public abstract void appendLength(long bitLength);

  /** Compresses the current block into the state. */
  public abstract void processBlock();
}
