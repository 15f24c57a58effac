/*
 * Holds drawing-group counters and a cluster array. clone builds a field-by-field copy only when
 * recLen is 0x18; otherwise it defers to the superclass clone.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.lang.reflect.Array;

public class MsofbtDgg extends MAtom {

	public long spidMax = 0;

	public long cidcl = 0;

	public long cspSaved = 0;

	public long cdgSaved = 0;

	public FileIdCluster fidcl[] = null;

	public MsofbtDgg(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		if (getRecLen() == 0x18) {
			MsofbtDgg dgg = new MsofbtDgg((MHeader) this.getHeader().clone());
			dgg.spidMax = spidMax;
			dgg.cidcl = cidcl;
			dgg.cspSaved = cspSaved;
			dgg.cdgSaved = cdgSaved;
			// The copy's array has the same length, but its elements are left null; a null fidcl
			// makes Array.getLength throw.
			dgg.fidcl = new FileIdCluster[Array.getLength(fidcl)];
			return dgg;
		} else {
			return super.clone();
		}
	}
}
