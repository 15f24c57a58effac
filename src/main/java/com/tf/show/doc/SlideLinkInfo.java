/*
 * Holds the master and notes ids a slide links to, plus three flags; Slide reads umScheme in
 * getColorScheme and umBackground in isBackgroundLinked. The no-argument constructor gives ids 0
 * with all three flags true. clone builds a new instance from the five current values.
 */
package com.tf.show.doc;

import java.io.Serializable;

/**
 * Slide 에 연결된 master, notes 정보 클래스
 * 
 * 
 */
public class SlideLinkInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 2199840396296508643L;

	public int masterId;
	public int notesId;

	protected boolean umScheme;
	protected boolean umBackground;
	protected boolean umObject;

	public SlideLinkInfo() {
		this(0, 0);
	}
	
	public final void setUmScheme(boolean umScheme){
		this.umScheme = umScheme;
	}
	public final void setUmBackground(boolean umBackground){
		this.umBackground = umBackground;
	}
	public final void setUmObject(boolean umObject){
		this.umObject = umObject;
	}

	private SlideLinkInfo(int masterId, int notesId) {
		this(0, 0, true, true, true);
	}

	public final boolean isUmScheme() {
		return umScheme;
	}

	public final boolean isUmBackground() {
		return umBackground;
	}

	public final boolean isUmObject() {
		return umObject;
	}

	public SlideLinkInfo(int masterId, int notesId, boolean umScheme, boolean umBackground, boolean umObject) {
		this.masterId = masterId;
		this.notesId = notesId;
		this.umScheme = umScheme;
		this.umBackground = umBackground;
		this.umObject = umObject;
	}

	public Object clone() {
		return new SlideLinkInfo(masterId, notesId, umScheme, umBackground, umObject);
	}
}
