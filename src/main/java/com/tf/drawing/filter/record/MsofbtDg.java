/*
 * Drawing record holding csp and spidCur; clone copies both into a new record with a cloned
 * header.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class MsofbtDg extends MAtom {

	public long csp = 0;

	public long spidCur = 0;

	public MsofbtDg() {
		this(null);
	}

	public MsofbtDg(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		MsofbtDg dg = new MsofbtDg((MHeader) this.getHeader().clone());
		dg.csp = csp;
		dg.spidCur = spidCur;
		return dg;
	}
}
