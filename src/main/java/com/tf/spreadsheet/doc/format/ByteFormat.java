package com.tf.spreadsheet.doc.format;

/**
 * This class defines new object format with one byte of data
 * 
 */
public final class ByteFormat extends FormatItem {

	/**
	 * Constructor
	 * 
	 * @param	type_		Object type
	 * @param	v		Object value
	 */
	public ByteFormat(byte type_, byte v) {
		super(type_);
		extra = v;
	}

	@Override
	public final FormatItem copy() {
		return copy4();
	}
	
	private ByteFormat copy4() {
		// extra is a byte, so this copy shares no state with the original.
		return new ByteFormat(kind, extra);
	}

	@Override
	public final Object clone() {
		return copy4();
	}

	@Override
    public final boolean equals(Object obj) {
    	if (super.equals(obj)) {
    		// Cast only after super.equals has matched.
    		ByteFormat other = (ByteFormat)obj;
    		return other.extra == extra;
    	}
    	return false;
    }
    
    /**
     * 1 byte 정보
     */
	byte extra;
}
