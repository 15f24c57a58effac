package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * Base class of drawing records with a header and a parent.
 * 
 */
public abstract class MRecord implements Serializable, Cloneable {

    private static final long serialVersionUID = -304172400648665434L;

    /** the parent record */
    private MRecord parent;

    /** the header record */
    private MHeader header;

    /**
     * Sets the version and instance of the header.
     * 
     * @param recVer the record version
     * @param recInstance the record instance
     */
    public void setRecVerAndInstance(int recVer, int recInstance) {
        // Writes the header fields directly with no masking. The header is the object passed to
        // the constructor, so any other holder of it sees the change.
        this.header.recVer = recVer;
        this.header.recInstance = recInstance;
    }

    /**
     * Sets the length of instance member variable.
     * 
     * @param length of the record to set.
     */
    public void setRecLen(long length) {
        this.header.recLen = length;
    }

    /**
     * Constructor
     * 
     * @param header header
     */
    public MRecord(MHeader header) {
        // The header is kept by reference. The getters dereference it, so they need a non-null
        // header, though equals and hashCode accept null.
        this.header = header;
    }

    /**
     * Sets a parent.
     * 
     * @param parent record
     */
    public void setParent(MRecord parent) {
        this.parent = parent;
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public Object clone() {
        // Returns null here. Only subclasses that override it produce a copy.
        return null;
    }

    /**
     * Gets the header.
     * 
     * @return header object
     */
    public MHeader getHeader() {
        return this.header;
    }

    /** 
     * {@inheritDoc} 
     */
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
        MRecord other = (MRecord)obj;
        if (this.header == null) {
            if (other.header != null) {
                return false;
            }
        } else if (!this.header.equals(other.header)) {
            return false;
        }
        // Parents are compared with equals, which compares their own parents in turn, so the check
        // walks up to the root. Records with equal headers under different parents are not equal.
        if (this.parent == null) {
            if (other.parent != null) {
                return false;
            }
        } else if (!this.parent.equals(other.parent)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the record Instance
     * 
     * @return int record instance
     */
    public int getRecInstance() {
        return this.header.recInstance;
    }

    /**
     * Gets the record type.
     * 
     * @return int the record type
     */
    public int getRecType() {
        return this.header.recType;
    }

    /**
     * Gets the length of instance member variable.
     * 
     * @return long length
     */
    public long getRecLen() {
        return this.header.recLen;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.header == null) ? 0 : this.header.hashCode());
        // Includes the parent's hash, which includes its own parent's, matching equals.
        result = prime * result + ((this.parent == null) ? 0 : this.parent.hashCode());
        return result;
    }
}
