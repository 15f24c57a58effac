package com.tf.ni;

/**
 * A scroll position of a native document view, filled in by the engine.
 */
public class Position {

    public float x;

    public float y;
}
