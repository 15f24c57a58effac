/*
 * Holds a split transition's two settings, keyed orient and dir, as attributes on the element.
 * Each getter casts the stored value to the type named by its key's Information annotation.
 */
package com.tf.show.doc.anim;

/** The PresentationML element split (and others of its type): a split transition. */
public class CTSplitTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STDirection")
	private static final String ORIENTATION = "orient";

	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	private static final String DIRECTION = "dir";

	public CTSplitTransition(String name) {
		super(name);
	}

	public STDirection getOrientation() {
		return (STDirection) getAttributeValue(ORIENTATION);
	}

	public void setOrientation(STDirection value) {
		setAttributeValue(ORIENTATION, value);
	}

	/**
	 * Uses the same dir key and value type as CTInOutTransition's direction.
	 */
	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(DIRECTION);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		setAttributeValue(DIRECTION, value);
	}
}
