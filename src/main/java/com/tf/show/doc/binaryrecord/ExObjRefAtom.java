package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record ExObjRefAtom: a reference to an external object by its index. */
public class ExObjRefAtom extends MRecord implements Cloneable {

	public int index;

	public ExObjRefAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		final ExObjRefAtom clone = new ExObjRefAtom((MHeader) getHeader().clone());
		clone.index = index;
		return clone;
	}
}
