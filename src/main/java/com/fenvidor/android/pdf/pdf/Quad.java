/*
 * Holds left, top and right values; the first constructor argument is ignored and kind stays 2.
 */
package com.fenvidor.android.pdf.pdf;

final class Quad {
    int kind = 2;
    int left;
    int top;
    int right;

    public Quad(int i, int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }
}
