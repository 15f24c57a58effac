package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * HeadersFootersAtom is an atom record that specifies the content that shall be shown on the footer and other parts of interest.
 */
public class HeadersFootersAtom extends MRecord implements Cloneable {
	/**
	 * The index of the form field entry that specifies
	 * the date to be shown.
	 */
	public int _dateFormatId;
	/**
	 * The flag for which header/footer fields are enabled.
	 */
	public int _flags;
	
	/**
	 * Constructor.
	 * @param header
	 */
	public HeadersFootersAtom(MHeader header) {
		super(header);
	}
	
	/**
	 * Check whether specified flag is set or not.
	 * @param flag The flag bit to be checked
	 * @return true if the flag is set, else false 
	 */
	public final boolean hasFlag(int flag) {
		// Only the single bits 0x1 to 0x20 are recognised. Any other value, including combinations
		// such as 0x3, returns false.
		boolean hasFlag = false;
		switch(flag) {
		case 0x20: hasFlag = (_flags & 0x20) != 0; break;
		case 0x10: hasFlag = (_flags & 0x10) != 0; break;
		case 0x8: hasFlag = (_flags & 0x8) != 0; break;
		case 0x4: hasFlag = (_flags & 0x4) != 0; break;
		case 0x2: hasFlag = (_flags & 0x2) != 0; break;
		case 0x1: hasFlag = (_flags & 0x1) != 0; break;
		}
		return hasFlag;
	}
	
	@Override
	public Object clone() {
		// Builds the copy around the header's own clone() and copies both fields.
		final MHeader header = (MHeader) getHeader().clone();
		final HeadersFootersAtom clone = new HeadersFootersAtom(header);
		clone._dateFormatId = _dateFormatId ;
		clone._flags = _flags ;
		return clone;
	}
}
