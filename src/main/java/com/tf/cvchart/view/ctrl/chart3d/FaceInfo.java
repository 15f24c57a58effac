package com.tf.cvchart.view.ctrl.chart3d;

/**
 * One column of a stacked 3D chart: the rows that end its positive (first) and negative (second)
 * stacks, -1 for none, and whether the end face of each stack is drawn (1), hidden (0) or absent
 * (-1).
 */
public final class FaceInfo {
    public int firstIndex = -1;
    public int secondIndex = -1;
    public byte firstFace = -1;
    public byte secondFace = -1;

    @Override
    public final String toString() {
        return "[" + firstIndex + ":" + firstFace + ", " + secondIndex + ":" + secondFace + "]";
    }
}
