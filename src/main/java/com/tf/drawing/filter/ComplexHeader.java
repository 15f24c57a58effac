package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * The Complex Header class.
 * 
 */
public class ComplexHeader implements Serializable, Cloneable {

    private static final long serialVersionUID = 7051215019929554439L;

    /** The number of elements */
    public int numElement;

    /** The number of malloc */
    private int numMalloc;

    /** The size of each element */
    public int sizeEachElement;

    /** Creates a complex header. */
    public ComplexHeader(int numElement, int numMalloc, int sizeEachElement) {
        this.numElement = numElement;
        this.numMalloc = numMalloc;
        this.sizeEachElement = sizeEachElement;
    }

    /**
     * Gets the total size of a complex record: the 6-entry header plus all elements.
     * It reads the complex header from the array.
     * 
     * @param data the record data
     * @param offset the offset of the complex header
     * @return the record size, or 0 if the header cannot be read
     */
    public static final int computeRecordSize(int[] data, int offset) {
        int value = 0;

        // Needs six entries from offset. Entries offset and offset+1 give the count and offset+4
        // and offset+5 the element size; entries 2 and 3 are not read. Fewer entries, a null array
        // or a negative offset give 0.
        if (offset >= 0 && data != null && data.length >= offset + 6) {
            int numElement = IntArrayUtil.composeShort(data[offset], data[offset + 1]);
            int elemSize = IntArrayUtil.composeShort(data[offset + 4], data[offset + 5]);

            // A negative size counts as 4 and a negative count as 0. So 3 elements of 8 give 6 +
            // 24 = 30, while a negative count gives just 6.
            if (elemSize < 0) {
                elemSize = 4;
            }
            if (numElement < 0) {
                numElement = 0;
            }

            value = 6 + numElement * elemSize;
        }
        return value;
    }

    @Override
    public Object clone() {
        return new ComplexHeader(numElement, numMalloc, sizeEachElement);
    }
}
