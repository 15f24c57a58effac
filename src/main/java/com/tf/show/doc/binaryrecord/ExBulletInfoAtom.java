package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record ExBulletInfoAtom: the raw bytes of the extended bullet info. */
public class ExBulletInfoAtom extends MRecord implements Cloneable {

	public int[] data;

	public ExBulletInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		final ExBulletInfoAtom clone = new ExBulletInfoAtom((MHeader) getHeader().clone());
		clone.data = (data != null) ? data.clone() : null;
		return clone;
	}
}
