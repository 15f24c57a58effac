/*
 * A named animation element with no state of its own beyond DocElement.
 */
package com.tf.show.doc.anim;

public class ShowAnimationNode extends DocElement {

	private static final long serialVersionUID = 1L;

	public ShowAnimationNode(String name) {
		super(name);
	}
}
