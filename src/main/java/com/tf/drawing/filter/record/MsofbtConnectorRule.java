/*
 * Holds a connector rule that links connector spidC to shapes spidA and spidB at connection points
 * cptiA and cptiB. clone copies all six fields. toString prints them as an XML-like block. equals
 * and hashCode use the same five ID and point fields and ignore ruid, so two rules with different
 * ruid still compare equal.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class MsofbtConnectorRule extends MAtom {

	public MsofbtConnectorRule(MHeader header) {
		super(header);
	}

	public int ruid = 2;

	public int spidA = 0;

	public int spidB = 0;

	public int spidC = 0;

	/**
	 * -1 marks that no connection point is set.
	 */
	public int cptiA = -1;
	public int cptiB = -1;

	@Override
	public Object clone() {
		MsofbtConnectorRule rule = new MsofbtConnectorRule((MHeader) getHeader().clone());
		rule.ruid = ruid;
		rule.spidA = spidA;
		rule.spidB = spidB;
		rule.spidC = spidC;
		rule.cptiA = cptiA;
		rule.cptiB = cptiB;
		return rule;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<Connector rule>\n");
		sb.append("\t<Connector ID = ").append(spidC).append("/>\n");
		sb.append("\t<Object ID = ").append(spidA).append(" Point ID = ").append(cptiA).append("/>\n");
		sb.append("\t<Object ID = ").append(spidB).append(" Point ID = ").append(cptiB).append("/>\n");
		sb.append("</Connector rule>\n");
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Also returns false for null.
		if (!(obj instanceof MsofbtConnectorRule)) {
			return false;
		}
		MsofbtConnectorRule rule = (MsofbtConnectorRule) obj;

		return rule.spidA == spidA && rule.spidB == spidB && rule.spidC == spidC && rule.cptiA == cptiA && rule.cptiB == cptiB;
	}

	@Override
	public int hashCode() {
		// Example: with all five fields zero the result is 17 * 31^5 = 486695567.
		int result = 17;
		result = 31 * result + cptiA;
		result = 31 * result + cptiB;
		result = 31 * result + spidA;
		result = 31 * result + spidB;
		result = 31 * result + spidC;
		return result;
	}
}
