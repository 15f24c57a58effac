/*
 * Plain holder for a 256-entry int table and three int fields.
 */
package com.fenvidor.android.pdf.pdf;

final class Rc4State {
    public int[] sbox = new int[256];
    public int i;
    public int j;
    public int mark;
}
