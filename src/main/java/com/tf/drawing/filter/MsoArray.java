package com.tf.drawing.filter;

import java.io.Serializable;
import java.util.Iterator;

/**
 * An array property value read from a complex header and its elements.
 */
public abstract class MsoArray implements RecordContainer, Serializable {

    private static final long serialVersionUID = -5487224489778833346L;

    private int pid;
    
    /** the complex header */
    ComplexHeader header;

    /** the data */
    int[] data;

    /**
     * Creates a new instance of MsoArray.
     * 
     * @param pid pid
     * @param data the data
     */
    public MsoArray(int pid, int[] data) {
        this.pid = pid;
        // Null data or fewer than six entries leaves the header null. Count, allocation count and
        // element size are read as shorts at entries 0, 2 and 4. As in
        // ComplexHeader.computeRecordSize, a negative size counts as 4.
        this.header =
            data == null || data.length < 6 ? null : new ComplexHeader(
                IntArrayUtil.readShort(data, 0),
                IntArrayUtil.readShort(data, 2),
                IntArrayUtil.readShort(data, 4) < 0 ? 4 : IntArrayUtil.readShort(data, 4));
        this.data = data;
    }

    /**
     * Generates MsoArray instance according to provide pid and data.
     *
     * @return RecordContainer, or null for an unsupported pid
     */
    public static RecordContainer create(int pid, int[] data) {

        // The pid selects how elements are decoded. Any other pid gives null.
        switch (pid) {
            case 0x0146:
            case 0x0151:
            case 0x0152:
            case 0x0157:
            case 0x01CF:
            case 0x03A0:
                return new MsoIntegerArray(pid, data);

            case 0x0145:
            case 0x0197:
            case 0x0383:
                return new MsoPointArray(pid, data);

            case 0x0155:
            case 0x0156:
                return new MsoBytesArray(pid, data);
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isContainer() {
        // True means there are no elements to return: the data is null, has at most one entry, has
        // no header, or the count is 0 or less.
        return this.data == null || this.data.length <= 1 || this.header == null
            || this.header.numElement <= 0;
    }

    /** {@inheritDoc} */
    @Override
    public final int getChildCount() {
        return this.isContainer() ? 0 : this.header.numElement;
    }

    /** {@inheritDoc} */
    @Override
    public final Iterator iterator() {
        return new RecordContainerIterator(this);
    }

    /** {@inheritDoc} */
    @Override
    public Object clone() {
        // Copies data and rebuilds the array through create, so the copy gets the same subclass
        // for the same pid.
        int[] data = this.data;
        int[] value = new int[data.length];
        System.arraycopy(data, 0, value, 0, data.length);
        return create(pid, value);
    }
}
