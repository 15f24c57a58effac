/*
 * A ShowAnimationNode subtype that adds no state and only passes its name upward.
 */
package com.tf.show.doc.anim;

public class ShowTimeNode extends ShowAnimationNode {

	private static final long serialVersionUID = 1L;

	public ShowTimeNode(String name) {
		super(name);
	}
}
