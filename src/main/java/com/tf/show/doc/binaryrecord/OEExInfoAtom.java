package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record OEExInfoAtom: an extended object info: its slide and text index. */
public class OEExInfoAtom extends MRecord implements Cloneable {

	public int slideId;
	public int textIndex;

	public OEExInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		final OEExInfoAtom clone = new OEExInfoAtom((MHeader) getHeader().clone());
		clone.slideId = slideId;
		clone.textIndex = textIndex;
		return clone;
	}
}
