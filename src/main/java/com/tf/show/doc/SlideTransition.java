/*
 * Holds one transition element; clone returns a new holder whose element is the element's own
 * clone, or null when none is set.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;

import java.io.Serializable;

/** A slide's transition: its transition element. */
public class SlideTransition implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public CTSlideTransition element;

	@Override
	public Object clone() {
		SlideTransition copy = new SlideTransition();
		copy.element = (element != null) ? (CTSlideTransition) element.clone() : null;
		return copy;
	}
}
