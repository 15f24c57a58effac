package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/** PPT record ProgBinaryTag (5002): a programmable tag, its name and its binary tag data. */
public class ProgBinaryTag extends MContainer implements Cloneable {

	public ProgBinaryTag(MHeader header) {
		super(header);
	}

	/** The tag's data container (5003), or null. */
	public final MContainer getChildContainer() {
		return (MContainer) findChild(5003);
	}

	public final BinaryTagData getDocInfoList() {
		return (BinaryTagData) findChild(5003);
	}
}
