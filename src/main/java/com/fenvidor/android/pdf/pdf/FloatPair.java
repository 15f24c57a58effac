/*
 * Simple mutable holder for a pair of float coordinates.
 */
package com.fenvidor.android.pdf.pdf;

final class FloatPair {
    float x;
    float y;

    public FloatPair(float xval, float yval)
    {
        x = xval;
        y = yval;
    }
}
