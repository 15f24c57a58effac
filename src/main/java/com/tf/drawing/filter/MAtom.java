/*
 * Reads values one after another from an int array of record data. The offset field is a cursor
 * that each read advances, and clone and equals copy or compare the data alongside the header.
 */
package com.tf.drawing.filter;

import java.util.Arrays;

/**
 * <p>
 * Atom Record in <code>Drawing</code> as <code>MRecord</code>.
 * </p>
 * 
 */
public class MAtom extends MRecord implements Cloneable {

    /** The data */
    public int[] data;

    /** The offset */
    public int offset;

    /**
     * Constructor.
     * 
     * @param header
     */
    public MAtom(MHeader header) {
        super(header);

        // Reading starts at the first entry, and data must be assigned before any read.
        this.offset = 0;
    }

    /**
     * Gets the short value.
     * 
     * @return int value
     */
    public final int readShort() {
        int value = IntArrayUtil.readShort(this.data, this.offset);
        // The cursor moves two entries, so consecutive calls read consecutive shorts, at offsets
        // 0, 2, 4 and so on.
        this.offset += 2;
        return value;
    }

    /**
     * Gets the int value.
     * 
     * @return int value
     */
    public final int readInt() {
        int value = IntArrayUtil.readInt(this.data, this.offset);
        this.offset += 4;
        return value;
    }

    /**
     * Gets the long value.
     * 
     * @return long value
     */
    public final long readLong() {
        long value = IntArrayUtil.readLong(this.data, this.offset);
        this.offset += 4;
        return value;
    }

    @Override
    public Object clone() {
        // The copy gets a cloned header and no parent, and its cursor starts again at 0 from the
        // constructor.
        MAtom record = new MAtom((MHeader)super.getHeader().clone());
        // Only the first recLen entries are copied, and a recLen larger than data.length makes
        // arraycopy throw.
        int value = (int)super.getRecLen();
        int[] tmpbyte = new int[value];
        System.arraycopy(this.data, 0, tmpbyte, 0, value);
        record.data = tmpbyte;
        return record;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MAtom other = (MAtom)obj;
        if (!Arrays.equals(data, other.data)) {
            return false;
        }
        // Two atoms with equal data but different read positions are unequal, and hashCode mixes
        // in the offset to match.
        if (offset != other.offset) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int rs = super.hashCode();
        rs = rs * prime + Arrays.hashCode(this.data);
        rs = rs * prime + this.offset;
        return rs;
    }
}
