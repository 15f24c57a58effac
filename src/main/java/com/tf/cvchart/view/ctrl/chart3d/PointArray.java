/*
 * Holds a fixed-length array of FaceInfo entries, one per series, each created up front so no slot
 * is null.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public final class PointArray {
    public FaceInfo[] entries = null;

    /**
     * @param nseries the number of entries
     */
    public PointArray(int nseries) {
        entries = new FaceInfo[nseries];
        for (int i = 0; i < nseries; i++) {
            entries[i] = new FaceInfo();
        }
    }

    /**
     * @return a string representation
     */
    @Override
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            // Entry strings are joined with no separator.
            buf.append(entries[i].toString());
        }
        return buf.toString();
    }
}
