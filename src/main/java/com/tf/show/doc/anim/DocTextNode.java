/*
 * Keeps an element's text under the fixed node name #text. Only the constructor sets the string,
 * clone copies it into a new node, and equals and hashCode compare just that string, treating two
 * nulls as equal.
 */
package com.tf.show.doc.anim;

/** The text content of a document element. */
public class DocTextNode extends DocNode {

	private static final long serialVersionUID = 1L;

	private String value;

	public DocTextNode(String value) {
		super("#text");
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Object clone() {
		return new DocTextNode(value);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DocTextNode) {
			String other = ((DocTextNode) obj).value;
			return (value == null) ? other == null : value.equals(other);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}
}
