package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** Office drawing record msofbtArcRule: the rule that ties an arc shape to its solver. */
public class MsofbtArcRule extends MAtom {

	public MsofbtArcRule(MHeader header) {
		super(header);
	}

	public int ruid;

	public int spid;

	@Override
	public Object clone() {
		MsofbtArcRule rule = new MsofbtArcRule((MHeader) getHeader().clone());
		rule.ruid = ruid;
		rule.spid = spid;
		return rule;
	}
}
