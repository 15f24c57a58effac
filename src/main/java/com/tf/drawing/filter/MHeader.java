package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * The header of a drawing record.
 */
public class MHeader implements Serializable, Cloneable {

    private static final long serialVersionUID = -3975583869184150874L;

    /** Record version (the low 4 bits) */
    protected int recVer;

    /** Record instance (RecInstance = Rec >> 4) */
    protected int recInstance;

    /** Record type */
    protected int recType;

    /** The record length */
    protected long recLen;

    /**
     * Creates a default MHeader object.
     */
    public MHeader() {

    }

    /**
     * Creates a MHeader object.
     * 
     * @param recVer
     * @param recInstance
     * @param recType
     * @param recLen
     */
    public MHeader(int recVer, int recInstance, int recType, long recLen) {
        // Stored as given, without the 4-bit and 12-bit masks the packed constructor applies.
        this.recVer = recVer;
        this.recInstance = recInstance;
        this.recType = recType;
        this.recLen = recLen;
    }

    /**
     * Creates a MHeader object.
     * 
     * @param recVerAndInstance
     * @param recType
     * @param recLen
     */
    public MHeader(int recVerAndInstance, int recType, long recLen) {
        // The low 4 bits are the version and bits 4 to 15 the instance; higher bits are dropped.
        // For example, 0x0F2F gives version 0xF and instance 0x0F2.
        this.recVer = recVerAndInstance & 0x000F;
        this.recInstance = (recVerAndInstance & 0xFFF0) >> 4;
        this.recType = recType;
        this.recLen = recLen;
    }

    /**
     * Gets the value of instance member variable.
     * 
     * @return the instance value
     */
    public final int getRecInstance() {
        return this.recInstance;
    }

    /**
     * Gets the value of recVer member variable.
     * 
     * @return the value of recVer member variable
     */
    public final int getRecVer() {
        return this.recVer;
    }

    /**
     * Gets the combined value of recInstance member variable and recVer.
     * (instance << 4| recVer)
     *
     * @return recVerAndInstance integer
     */
    public final int getVerAndInstance() {
        // Shift binds tighter than |, so this is recVer | (recInstance << 4). Version 0xF and
        // instance 0x0F2 give 0x0F2F again. The packed value is rebuilt exactly only while recVer
        // fits in 4 bits.
        return this.recVer | this.recInstance << 4;
    }

    /**
     * Sets the value of the recVerAndInstance.
     * 
     * @param recVerAndInstance integer, 0xFFFF
     */
    public final void setRecVerAndInstance(int recVerAndInstance) {
        // Uses the same split as the packed constructor. Type and length are left unchanged.
        this.recVer = recVerAndInstance & 0x000F;
        this.recInstance = (recVerAndInstance & 0xFFF0) >> 4;
    }

    @Override
    public Object clone() {
        MHeader header = new MHeader(this.recVer, this.recInstance, this.recType, this.recLen);
        return header;
    }

    /**
     * Gets the value of recType member variable.
     * 
     * @return the value of recType member variable
     */
    public final int getRecType() {
        return this.recType;
    }

    /**
     * Gets the record length.
     * 
     * @return the record length
     */
    public final long getRecLen() {
        return this.recLen;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MHeader other = (MHeader)obj;
        if (recInstance != other.recInstance) {
            return false;
        }
        if (recLen != other.recLen) {
            return false;
        }
        if (recType != other.recType) {
            return false;
        }
        if (recVer != other.recVer) {
            return false;
        }
        return true;
    }

    /**
     * Checks if it's a container. It returns true when the least significant
     * bits of recVer are 0Fh.
     * 
     * @return the boolean value
     */
    public final boolean isContainer() {
        // A version of 0xF marks a container. The packed forms already store only 4 bits, so the
        // mask matters only for values stored unmasked.
        return (this.recVer & 0xF) == 0x000F;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + recInstance;
        // Folds the 64-bit length into an int by XORing its high and low halves, so the high bits
        // also count. The hash covers the same four fields as equals.
        result = prime * result + (int)(recLen ^ (recLen >>> 32));
        result = prime * result + recType;
        result = prime * result + recVer;
        return result;
    }
}
