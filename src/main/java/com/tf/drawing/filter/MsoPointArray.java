/*
 * Returns each array element as a Point, taking x from the first half of the element's entries and
 * y from the second half, each combined by IntArrayUtil.bytesToInt.
 */
package com.tf.drawing.filter;

import juvu.awt.Point;

/**
 * An array whose elements are points.
 */
public class MsoPointArray extends MsoArray {

    /**
     * Creates a new instance of MsoPointArray.
     * 
     * @param pid pid
     * @param data the data
     */
    public MsoPointArray(int pid, int[] data) {
        super(pid, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getChild(int index) {

        if (this.isContainer() || index < 0 || index >= this.getChildCount()) {
            return null;
        }

        int size = this.header.sizeEachElement;
        long start = 6L + (long)index * size;
        // An element that runs past the end of the data yields null rather than a partial point.
        if (start + size > this.data.length) {
            return null;
        }

        int nextpos = (int)start;
        // With size 8, x takes entries start to start+3 and y takes start+4 to start+7. An odd
        // size leaves the last entry unread.
        int[] rbx = new int[this.header.sizeEachElement / 2];
        int[] rby = new int[this.header.sizeEachElement / 2];

        System.arraycopy(this.data, nextpos, rbx, 0, rbx.length);
        System.arraycopy(this.data, nextpos + rbx.length, rby, 0, rby.length);

        return new Point(IntArrayUtil.bytesToInt(rbx), IntArrayUtil.bytesToInt(rby));
    }
}
