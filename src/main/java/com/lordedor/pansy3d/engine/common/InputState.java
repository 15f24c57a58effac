package com.lordedor.pansy3d.engine.common;

/**
 * Plain mutable holder; every field starts at zero.
 */
public final class InputState {

    public int state = 0;

    public long timestamp = 0;

    public int index;
}
