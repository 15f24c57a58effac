/*
 * Computes SHA-1 digests over 32-bit words fed in by the BlockDigest base class. updateWord packs
 * four bytes big-endian into the schedule and calls processBlock once 16 words are buffered.
 * appendLength places the 64-bit bit length in words 14 and 15, first compressing the block if
 * those slots are taken. digest runs the inherited finish, writes the five chaining words
 * big-endian into the output and resets, so one instance can hash message after message.
 */
package com.tf.common.filter.crypto;

/**
 * A class that calculates a SHA-1 hash value.
 */
public final class Sha1Digest extends BlockDigest {
  /**
   * Chaining values h0 to h4 start at the standard SHA-1 initial values and gain each block's
   * result; together they form the 20-byte digest.
   */
  private int h0;
  private int h1;
  private int h2;
  private int h3;
  private int h4;
  /**
   * Number of words buffered in schedule for the current block, from 0 to 16.
   */
  private int wordCount;
  /**
   * Entries 0-15 hold the block's words; entries 16-79 are rebuilt from them on every processBlock
   * call.
   */
  private int[] schedule = new int[80];

  /**
   * Each result bit is set where at least two of x, y and z have it; used for steps 40-59.
   */
  private static int majority(int x, int y, int z) {
    return (x & (y | z)) | (y & z);
  }

  @Override
  public final int getDigestLength() {
    return 20;
  }

  /**
   * Each result bit comes from y where x has a 1 and from z where x has a 0; used for steps 0-19.
   */
  private static int choose(int x, int y, int z) {
    return (x & y) | ((~x) & z);
  }

  @Override
  public final void updateWord(byte[] bs, int offset) {
    // The first byte needs no mask because <<24 pushes its sign bits out, e.g. byte 0x80 gives
    // 0x80000000; the other bytes are masked so sign extension cannot set higher bits.
    int v = (bs[offset] << 24) | ((bs[offset + 1] & 255) << 16) | ((bs[offset + 2] & 255) << 8) | (bs[offset + 3] & 255);
    this.schedule[this.wordCount++] = v;
    if (this.wordCount == 16) {
      processBlock();
    }
  }

  @Override
  public final int digest(byte[] bs, int offset) {
    // The output array needs 20 bytes starting at offset.
    finish();
    BigEndianBytes.writeInt(this.h0, bs, offset);
    BigEndianBytes.writeInt(this.h1, bs, offset + 4);
    BigEndianBytes.writeInt(this.h2, bs, offset + 8);
    BigEndianBytes.writeInt(this.h3, bs, offset + 12);
    BigEndianBytes.writeInt(this.h4, bs, offset + 16);
    reset();
    return 20;
  }

  @Override
  public final void appendLength(long bitLength) {
    // The length needs words 14 and 15; with 15 words buffered, the block is compressed first, and
    // processBlock zeroes words 0-15, so the length lands in an otherwise zero block.
    if (this.wordCount > 14) {
      processBlock();
    }
    // High 32 bits go in word 14 and low 32 bits in word 15, keeping the big-endian order.
    this.schedule[14] = (int) (bitLength >>> 32);
    this.schedule[15] = (int) bitLength;
  }

  public Sha1Digest() {
    reset();
  }

  @Override
  public final void reset() {
    super.reset();
    this.h0 = 1732584193;
    this.h1 = -271733879;
    this.h2 = -1732584194;
    this.h3 = 271733878;
    this.h4 = -1009589776;
    this.wordCount = 0;
    // Clears all 80 entries, including expanded words left from an earlier message.
    for (int i = 0; i != this.schedule.length; ++i) {
      this.schedule[i] = 0;
    }
  }

  @Override
  public final void processBlock() {
    // Expansion: w[i] is w[i-3]^w[i-8]^w[i-14]^w[i-16], rotated left by one bit.
    for (int i = 16; i < 80; ++i) {
      int t = this.schedule[i - 3] ^ this.schedule[i - 8] ^ this.schedule[i - 14] ^ this.schedule[i - 16];
      this.schedule[i] = t << 1 | t >>> 31;
    }
    int A = this.h0;
    int B = this.h1;
    int C = this.h2;
    int D = this.h3;
    int E = this.h4;
    int idx = 0;
    int j;
    // Each pass runs five steps, and A to E shift roles from step to step, so no values need
    // swapping; four passes give 20 steps, and idx runs 0 to 79 over the four groups.
    for (j = 0; j < 4; ++j) {
      E += (A << 5 | A >>> 27) + choose(B, C, D) + this.schedule[idx++] + 1518500249;
      B = B << 30 | B >>> 2;

      D += (E << 5 | E >>> 27) + choose(A, B, C) + this.schedule[idx++] + 1518500249;
      A = A << 30 | A >>> 2;

      C += (D << 5 | D >>> 27) + choose(E, A, B) + this.schedule[idx++] + 1518500249;
      E = E << 30 | E >>> 2;

      B += (C << 5 | C >>> 27) + choose(D, E, A) + this.schedule[idx++] + 1518500249;
      D = D << 30 | D >>> 2;

      A += (B << 5 | B >>> 27) + choose(C, D, E) + this.schedule[idx++] + 1518500249;
      C = C << 30 | C >>> 2;
    }
    // Steps 20-39 use the XOR of the three words and their own round constant.
    for (j = 0; j < 4; ++j) {
      E += (A << 5 | A >>> 27) + (B ^ C ^ D) + this.schedule[idx++] + 1859775393;
      B = B << 30 | B >>> 2;

      D += (E << 5 | E >>> 27) + (A ^ B ^ C) + this.schedule[idx++] + 1859775393;
      A = A << 30 | A >>> 2;

      C += (D << 5 | D >>> 27) + (E ^ A ^ B) + this.schedule[idx++] + 1859775393;
      E = E << 30 | E >>> 2;

      B += (C << 5 | C >>> 27) + (D ^ E ^ A) + this.schedule[idx++] + 1859775393;
      D = D << 30 | D >>> 2;

      A += (B << 5 | B >>> 27) + (C ^ D ^ E) + this.schedule[idx++] + 1859775393;
      C = C << 30 | C >>> 2;
    }
    // Steps 40-59 use majority.
    for (j = 0; j < 4; ++j) {
      E += (A << 5 | A >>> 27) + majority(B, C, D) + this.schedule[idx++] - 1894007588;
      B = B << 30 | B >>> 2;

      D += (E << 5 | E >>> 27) + majority(A, B, C) + this.schedule[idx++] - 1894007588;
      A = A << 30 | A >>> 2;

      C += (D << 5 | D >>> 27) + majority(E, A, B) + this.schedule[idx++] - 1894007588;
      E = E << 30 | E >>> 2;

      B += (C << 5 | C >>> 27) + majority(D, E, A) + this.schedule[idx++] - 1894007588;
      D = D << 30 | D >>> 2;

      A += (B << 5 | B >>> 27) + majority(C, D, E) + this.schedule[idx++] - 1894007588;
      C = C << 30 | C >>> 2;
    }
    // Steps 60-79 use XOR again with the last constant.
    for (j = 0; j <= 3; ++j) {
      E += (A << 5 | A >>> 27) + (B ^ C ^ D) + this.schedule[idx++] - 899497514;
      B = B << 30 | B >>> 2;

      D += (E << 5 | E >>> 27) + (A ^ B ^ C) + this.schedule[idx++] - 899497514;
      A = A << 30 | A >>> 2;

      C += (D << 5 | D >>> 27) + (E ^ A ^ B) + this.schedule[idx++] - 899497514;
      E = E << 30 | E >>> 2;

      B += (C << 5 | C >>> 27) + (D ^ E ^ A) + this.schedule[idx++] - 899497514;
      D = D << 30 | D >>> 2;

      A += (B << 5 | B >>> 27) + (C ^ D ^ E) + this.schedule[idx++] - 899497514;
      C = C << 30 | C >>> 2;
    }
    // int overflow gives the addition modulo 2^32 that SHA-1 requires.
    this.h0 += A;
    this.h1 += B;
    this.h2 += C;
    this.h3 += D;
    this.h4 += E;
    // Only words 0-15 are cleared, because 16-79 are recomputed on the next call.
    this.wordCount = 0;
    for (j = 0; j < 16; ++j) {
      this.schedule[j] = 0;
    }
  }
}
