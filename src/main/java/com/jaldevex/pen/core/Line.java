/*
 * Holds one pen movement segment: its displacement, time step, visibility, a direction quantized
 * to the range 0..256 (counterclockwise from +x, with y flipped), and an approximate length used
 * as its weight.
 */
package com.jaldevex.pen.core;

final public class Line {
    public float dx, dy, dt, weight, rad;
    public short py;
    public boolean isVisible;

    public Line(float dx, float dy, float dt, boolean isVisible) {
        this.dx = dx;
        this.dy = dy;
        this.dt = dt;
        this.isVisible = isVisible;
        init();
    }

    public final void init() {
        float rad = (float) Math.atan2(-dy, dx);/*rad = -PI~PI*/
        // Maps the range -PI..PI onto -128..128, and negatives then wrap upward; for example -PI/2
        // becomes -64 and then 192.
        rad = rad * 128 / (float) Math.PI;
        if (rad < 0) rad += 256;
        // A tiny negative angle can round to exactly 256.0f after the wrap, so it is folded back
        // to 0.
        if (rad >= 256) rad -= 256;
        checkRad256(rad);
        this.rad = rad;
        weight = getLineLength(dx, dy);
    }

    public static void checkRad256(float rad) {
        if (rad < 0 || rad >= 256) throw new RuntimeException("invalid rad " + rad);
    }

    /**
     * diffRad256_result<=128
     */
    public static float diffRad256(float rad256A, float rad256B) {
        checkRad256(rad256A);
        checkRad256(rad256B);
        float diffRad = rad256A - rad256B;
        if (diffRad < 0) diffRad = -diffRad;
        // Takes the shorter way round the circle; for example 10 and 250 are 240 apart, which
        // gives 16.
        if (diffRad > 128) diffRad = 256 - diffRad/*<=128*/;
        return diffRad;
    }

    public static float getLineLength(float dx, float dy) {
        if (dx < 0) dx = -dx;
        if (dy < 0) dy = -dy;
        if (dy > dx) {/*dy为长边*/
            // Fast length estimate: the long side plus half the short side; for example (3,4)
            // gives 1.5+4=5.5, against a true length of 5.
            return dx / 2 + dy;
        }/*dx>=dy*/
        return dy / 2 + dx;
    }
}
