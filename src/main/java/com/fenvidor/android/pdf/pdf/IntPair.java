/*
 * Simple mutable holder for two int values.
 */
package com.fenvidor.android.pdf.pdf;

final class IntPair {
    int first;
    int second;

    public IntPair(int a, int b)
    {
        first = a;
        second = b;
    }
}
