/*
 * A PPT record holding one action's settings as public int fields that callers set and read
 * directly; clone copies each of them.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record InteractiveInfoAtom: a shape or text action (hyperlink, jump, sound, OLE verb). */
public class InteractiveInfoAtom extends MRecord implements Cloneable {

	public int _soundRef;
	public int _exHyperlinkID;
	public int _action;
	public int _oleVerb;
	public int _jump;
	public int _flags;
	public int _hyperlinkType;
	public int _unknown1;
	public int _unknown2;
	public int _unknown3;

	public InteractiveInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// The copy gets a cloned header, and then all ten int fields are assigned one by one. Any
		// new field must be added to this list, or it stays zero in clones.
		final InteractiveInfoAtom clone = new InteractiveInfoAtom((MHeader) getHeader().clone());
		clone._soundRef = _soundRef;
		clone._exHyperlinkID = _exHyperlinkID;
		clone._action = _action;
		clone._oleVerb = _oleVerb;
		clone._jump = _jump;
		clone._flags = _flags;
		clone._hyperlinkType = _hyperlinkType;
		clone._unknown1 = _unknown1;
		clone._unknown2 = _unknown2;
		clone._unknown3 = _unknown3;
		return clone;
	}
}
