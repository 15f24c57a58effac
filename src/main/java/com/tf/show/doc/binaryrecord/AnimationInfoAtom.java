/*
 * A PPT record holding one shape's build-animation settings as public numeric fields, which the
 * caller fills and reads directly; clone copies them one by one.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** PPT record AnimationInfoAtom: a shape's PPT97 build animation. */
public class AnimationInfoAtom extends MRecord implements Cloneable {

	public long m_dimColor;
	public long m_flags;
	public long m_soundRef;
	public int m_delaytime;
	public int m_orderID;
	public int m_slideCount;
	public int m_buildType;
	public int m_flyMethod;
	public int m_flyDirection;
	public int m_afterEffect;
	public int m_subEffect;
	public int m_oleVerb;
	public int unknown;

	public AnimationInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// The copy is built around a clone of this record's header, and then each field is
		// assigned across. Every field is a primitive, so assignment copies it fully. A field
		// added to this class must also be added here, or clones will silently keep its default.
		final AnimationInfoAtom clone = new AnimationInfoAtom((MHeader) getHeader().clone());
		clone.m_dimColor = m_dimColor;
		clone.m_flags = m_flags;
		clone.m_soundRef = m_soundRef;
		clone.m_delaytime = m_delaytime;
		clone.m_orderID = m_orderID;
		clone.m_slideCount = m_slideCount;
		clone.m_buildType = m_buildType;
		clone.m_flyMethod = m_flyMethod;
		clone.m_flyDirection = m_flyDirection;
		clone.m_afterEffect = m_afterEffect;
		clone.m_subEffect = m_subEffect;
		clone.m_oleVerb = m_oleVerb;
		clone.unknown = unknown;
		return clone;
	}
}
