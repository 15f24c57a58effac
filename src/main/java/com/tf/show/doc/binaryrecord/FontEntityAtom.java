package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MAtom;

/** PPT record FontEntityAtom: a font: its raw bytes and the face name read from them. */
public class FontEntityAtom extends MAtom implements Cloneable {

	public String fontName;

	public FontEntityAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		final FontEntityAtom clone = new FontEntityAtom((MHeader) getHeader().clone());
		clone.data = (data != null) ? data.clone() : null;
		clone.fontName = fontName;
		return clone;
	}
}
