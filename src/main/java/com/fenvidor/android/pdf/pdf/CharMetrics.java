/*
 * Mutable holder of integer text metrics with no behavior of its own; points always starts with
 * eight slots.
 */
package com.fenvidor.android.pdf.pdf;

final class CharMetrics {
    int advance;
    int lineHeight;
    int baseline;
    int[] points = new int[8];
    int left;
    int top;
    int right;
    int bottom;
}
