package com.tf.drawing.filter;

/**
 * An array whose elements are returned as raw entries.
 * 
 */
public class MsoBytesArray extends MsoArray {

    /**
     * Creates a new instance of MsoBytesArray.
     * 
     * @param pid pid
     * @param data the data
     */
    public MsoBytesArray(int pid, int[] data) {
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
        // Element i begins after the six header entries, so size 4 puts index 2 at entries 14 to
        // 17. Long math keeps index * size from overflowing int. An element that runs past the end
        // gives null.
        long start = 6L + (long)index * size;
        if (start + size > this.data.length) {
            return null;
        }

        int rby[] = new int[size];
        System.arraycopy(this.data, (int)start, rby, 0, rby.length);
        return rby;
    }
}
