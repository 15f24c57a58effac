package com.tf.show.doc.anim;

import java.io.Serializable;

/** A relationship id (r:id, r:embed) as an animation or hyperlink element keeps it. */
public class STRelationshipId implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String value;

	public STRelationshipId(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof STRelationshipId && (value == null ? ((STRelationshipId) obj).value == null : value.equals(((STRelationshipId) obj).value));
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
