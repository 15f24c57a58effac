/*
 * Holds a frame counter, a timestamp and an fps value; no logic.
 */
package com.lordedor.pansy3d.engine.common;

public final class InputState {

    public int frameCount = 0;

    public long lastTime = 0;

    public int fps;
}
