/*
 * Client anchor record; clone copies the header and the four coordinates x1, x2, y1 and y2 into a
 * new client anchor.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

public class MsofbtClientAnchor extends MsofbtAnchor {

	public MsofbtClientAnchor() {
		this(null);
	}

	public MsofbtClientAnchor(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		MsofbtAnchor anchor = new MsofbtClientAnchor((MHeader) this.getHeader().clone());
		anchor.x1 = x1;
		anchor.x2 = x2;
		anchor.y1 = y1;
		anchor.y2 = y2;
		return anchor;
	}
}
