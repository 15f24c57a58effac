/*
 * Mutable working state for one AES-128 cipher: 44 round-key words, 16-byte IV, block and state
 * buffers, and a round count.
 */
package com.fenvidor.android.pdf.pdf;

final class Aes128Context {
    public int[] roundKeys = new int[44];
    public byte[] iv = new byte[16];
    public byte[] block = new byte[16];
    public byte[] state = new byte[16];
    public int rounds;
}
