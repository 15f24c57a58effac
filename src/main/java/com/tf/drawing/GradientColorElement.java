/*
 * A gradient stop compared by value: equals and hashCode both use the position and the colour.
 */
package com.tf.drawing;

import java.io.Serializable;

/**
 * One stop of a gradient: its colour and its position along the gradient, from 0.0 to 1.0.
 */
public class GradientColorElement implements Serializable {

    public MSOColor color;

    public double pos;

    public GradientColorElement(MSOColor color, double pos) {
        this.color = color;
        this.pos = pos;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradientColorElement)) {
            return false;
        }
        GradientColorElement other = (GradientColorElement) o;
        // Two null colours count as equal.
        return pos == other.pos && (color == null ? other.color == null : color.equals(other.color));
    }

    @Override
    public int hashCode() {
        // A null colour adds 0 to the position's hash.
        return Double.hashCode(pos) * 31 + (color == null ? 0 : color.hashCode());
    }
}
