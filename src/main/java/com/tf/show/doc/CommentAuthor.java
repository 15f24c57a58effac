package com.tf.show.doc;

import java.io.Serializable;

/** An author of slide comments: name, initials, colour index and the last comment index used. */
public class CommentAuthor implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String initials;
	public int colorIndex;
	public int commentIndexSeed;

	public CommentAuthor(String name, int colorIndex, int commentIndexSeed) {
		this(name, null, colorIndex, commentIndexSeed);
	}

	public CommentAuthor(String name, String initials, int colorIndex, int commentIndexSeed) {
		this.name = name;
		this.initials = initials;
		this.colorIndex = colorIndex;
		this.commentIndexSeed = commentIndexSeed;
	}
}
