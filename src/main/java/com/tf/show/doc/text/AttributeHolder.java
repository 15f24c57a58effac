/*
 * Pairs a document with the attribute set that AttributeSetCache.getShared returns for the given
 * attributes.
 */
package com.tf.show.doc.text;

final class AttributeHolder {

	/** the shared attribute set */
	public AttributeMap attributes;
	final DefaultStyledDocument owner;
	
	public AttributeHolder(DefaultStyledDocument owner, AttributeMap attributes) {
		this.owner = owner;
		this.attributes = AttributeSetCache.getShared(attributes);
	}
}
