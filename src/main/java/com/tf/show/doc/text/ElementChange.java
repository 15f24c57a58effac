package com.tf.show.doc.text;

import java.util.Vector;

/**
 * Records the elements added to and removed from a changed element.
 */
final class ElementChange {

	/** An element that has been changed. */
	DocumentElement element;
	
	/** The index into the model where the element change occurs. */
	int offset;

	/** Whether the change was an insertion. */
	boolean insert;

	/** All added elements. */
	Vector<DocumentElement> added = new Vector<DocumentElement>(1);

	/** All removed elements. */
	Vector<DocumentElement> removed = new Vector<DocumentElement>(1);

	/**
	 * Construction goes through reset, so new and recycled changes start in the same state.
	 */
	public ElementChange(DocumentElement element, int offset, boolean insert) {
		reset(element, offset, insert);
	}

	/**
	 * Reset this ElementChange
	 * 
	 * @param element an element that has been mutated
	 * @param offset the overall offset in the document at which the change
	 *               occurred
	 * @param insert affect of the mutation to the element
	 */
	public void reset(DocumentElement element, int offset, boolean insert) {
		this.element = element;
		this.offset = offset;
		this.insert = insert;

		// Clearing both lists lets a pooled instance be reused without elements left over from its
		// previous use.
		added.clear();
		removed.clear();
	}

	@Override
	public String toString() {
		return "added: " + added + "\nremoved: " + removed + "\n";
	}
}
