package com.tf.ni;

/**
 * The scroll bars of a native document view: the visible part (size) and its start (pos) as
 * fractions of the whole, vertically and horizontally.
 */
public class ScrollInfo {

    public float vSizeRatio;

    public float vPosRatio;

    public float hSizeRatio;

    public float hPosRatio;
}
