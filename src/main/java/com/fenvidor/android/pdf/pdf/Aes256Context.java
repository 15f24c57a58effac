/*
 * Mutable working state for one AES-256 cipher: 60 round-key words, 16-byte IV, block and state
 * buffers, and a round count.
 */
package com.fenvidor.android.pdf.pdf;

final class Aes256Context {
    public int[] roundKeys = new int[60];
    public byte[] iv = new byte[16];
    public byte[] block = new byte[16];
    public byte[] state = new byte[16];
    public int rounds;
}
