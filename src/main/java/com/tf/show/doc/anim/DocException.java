package com.tf.show.doc.anim;

/** An illegal operation on the animation document tree, wrapping its cause. */
public class DocException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DocException(Throwable cause) {
		super(cause);
	}
}
