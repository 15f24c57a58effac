/*
 * Returns each array element as one int, built by IntArrayUtil.bytesToInt from that element's
 * sizeEachElement entries.
 */
package com.tf.drawing.filter;

/**
 * MsoIntegerArray class.
 * 
 */
public class MsoIntegerArray extends MsoArray {

    /**
     * Creates a new instance of MsoIntegerArray.
     * 
     * @param pid
     * @param data
     */
    public MsoIntegerArray(int pid, int[] data) {
        super(pid, data);
    }

    /**
     * Gets the child.
     */
    @Override
    public final Object getChild(int index) {

        if (this.isContainer() || index < 0 || index >= this.getChildCount()) {
            return null;
        }

        int size = this.header.sizeEachElement;
        // Elements start after the 6-entry header, so index 2 with size 4 starts at 14. The long
        // sum avoids int overflow.
        long start = 6L + (long)index * size;
        if (start + size > this.data.length) {
            return null;
        }

        int[] rby = new int[size];
        System.arraycopy(this.data, (int)start, rby, 0, rby.length);

        return IntArrayUtil.bytesToInt(rby);
    }
}
