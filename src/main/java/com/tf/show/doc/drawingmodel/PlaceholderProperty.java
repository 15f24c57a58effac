/*
 * Holds four placeholder values stored as short, with clone, equals and hashCode based on those
 * values so equal properties match as hash keys.
 */
package com.tf.show.doc.drawingmodel;

import java.io.Serializable;

/**
 * PlaceholderProperty is a class that contains the information of placeholder.
 */
public class PlaceholderProperty implements Serializable, Cloneable {
	private static final long serialVersionUID = -4149919642300083851L;
	
	public short type;
	public short size;
	public short idx;
	public short orient;
	
    /**
     * Constructor.
     * @param type
     * @param size
     * @param idx
     */
    public PlaceholderProperty(int type, int size, int idx) {
        this(type, size, idx, 0);
    }
    
    /**
     * Constructor.
     * @param type
     * @param size
     * @param idx
     * @param orient
     */
    public PlaceholderProperty(int type, int size, int idx, int orient) {
        // Each int is cast to short, so values outside -32768..32767 wrap; for example, 65536
        // becomes 0.
        this.type = (short) type;
        this.size = (short) size;
        this.idx = (short) idx;
        this.orient = (short) orient;
    }
    
	public Object clone() {
		return new PlaceholderProperty(type, size, idx, orient);
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Identity is checked first, and the four fields are compared only when identity fails.
		boolean result = super.equals(obj);
		if(!result && obj instanceof PlaceholderProperty){
			final PlaceholderProperty other = (PlaceholderProperty) obj;
			result = this.type == other.type & 
				this.size == other.size &
				this.idx == other.idx &
				this.orient == other.orient;
		}
		return result;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Mixes the same four fields that equals compares, so equal properties hash alike; all
		// zeros give 31^4 = 923521.
		final int prime = 31;
		int hash = 1;
		
		hash = prime * hash + this.type;
		hash = prime * hash + this.size;
		hash = prime * hash + this.idx;
		hash = prime * hash + this.orient;
		return hash;
	}
}
