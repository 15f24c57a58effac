package com.tf.show.doc.text;

/**
 * This class specifies data used to build or modify an element structure.
 */
public final class ElementSpec {

	public short type;

	public short direction;

	/**
	 * Constructs an element specification of the given type and size
	 * and with run-specific attributes.
	 * @param a  set of attributes
	 * @param type  the type to assign to the element; 1 (start tag),
	 *  2 (end tag) or 3 (content)
	 * @param txt  the array of character content to
	 *  be added to the element
	 * @param offs  the starting offset into the array >= 0
	 * @param len  the number of characters of content >= 0
	 */
	public ElementSpec(AttributeMap a, short type, char[] txt, int offs, int len) {
		init(a, type, txt, offs, len);
	}

	/**
	 * Overwrites every field so a pooled spec can be reused. len is stored in offset and offs in
	 * start, and direction goes back to 6 (Originate).
	 */
	public void init(AttributeMap a, short type, char[] txt, int offs, int len) {
		this.attributes = a;
		this.type = type;
		this.data = txt;
		this.start = offs;
		this.offset = len;
		// originate
		this.direction = 6;
	}


	@Override
	public final String toString() {
		String tString = "??";
		String dString = "??";
		// Types other than 1 to 3 and directions other than 4 to 7 print "??".
		switch (type) {
		case 1:
			tString = "StartTag";
			break;
		case 3:
			tString = "Content";
			break;
		case 2:
			tString = "EndTag";
			break;
		}
		switch (direction) {
		case 6:
			dString = "Originate";
			break;
		case 7:
			dString = "Fracture";
			break;
		case 5:
			dString = "JoinNext";
			break;
		case 4:
			dString = "JoinPrevious";
			break;
		}
		// The printed number is offset, which holds the content length, not the start.
		return tString + ":" + dString + ":" + offset;
	}

	/**
	 * The starting offset in the array. >= 0
	 */
	private int start;
	/**
	 * The length of array information. >= 0
	 */
	int offset;
	/**
	 * Attributes for the element.
	 */
	AttributeMap attributes;
	/**
	 * The array of character information
	 */
	private char[] data;

}
