/*
 * Holds an immutable point (x, y) with a timestamp; the two-argument constructor sets the
 * timestamp to 0.
 */
package com.fenvidor.android.recognize.gesture.graphic;

public final class GesturePoint2 implements Cloneable {
    public final float x;
    public final float y;
    public final double timestamp;
    public GesturePoint2(float x, float y) {
        this.x = x;
        this.y = y;
        this.timestamp = 0;
    }
    public GesturePoint2(float x, float y, double t) {
        this.x = x;
        this.y = y;
        this.timestamp = t;
    }
    /**
     * Returns a fresh point built from the same three fields instead of the Object.clone copy.
     */
    public Object clone() throws CloneNotSupportedException {
        super.clone();
        return new GesturePoint2(x, y, timestamp);
    }
}
