/*
 * Mutable three-float vector with in-place normalization and static helpers that write a cross
 * product or difference into a caller-supplied result.
 */
package com.lordedor.pansy3d.engine.common;

public final class Vector3 {

    public float x = 0.0f;

    public float y = 0.0f;

    public float z = 0.0f;

    public Vector3() {
    }

    /**
     * Fields are written one by one, so result must be a different object from v1 and v2, or later
     * terms read overwritten values.
     */
    public static void cross(Vector3 result, Vector3 v1, Vector3 v2) {
        result.x = (v1.y * v2.z) - (v1.z * v2.y);
        result.y = (v1.z * v2.x) - (v1.x * v2.z);
        result.z = (v1.x * v2.y) - (v1.y * v2.x);
    }

    /**
     * A zero-length vector is left unchanged instead of dividing by zero.
     */
    public final void normalize() {
        if ((this.x * this.x) + (this.y * this.y) + (this.z * this.z) != 0.0f) {
            float hyp = 1.0f / (float) Math.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
            this.x *= hyp;
            this.y *= hyp;
            this.z *= hyp;
        }
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void subtract(Vector3 result, Vector3 v1, Vector3 v2) {
        result.x = v1.x - v2.x;
        result.y = v1.y - v2.y;
        result.z = v1.z - v2.z;
    }
}
