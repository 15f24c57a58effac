package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record CString: a string (a tag name, a theme or author name, a file name). */
public class CString extends MRecord implements Cloneable {

	public String text;

	public CString(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		final CString clone = new CString((MHeader) getHeader().clone());
		clone.text = text;
		return clone;
	}
}
