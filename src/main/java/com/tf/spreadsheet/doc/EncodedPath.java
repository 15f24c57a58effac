package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.StringRun;

public final class EncodedPath extends ExternalNameRef {
	
	// Class fields
	public int first;
	public int second;
	// end Class fields
	
	/**
	 * @param nameText
	 * @param tokens
	 * @param first
	 * @param second
	 */
	public EncodedPath(String nameText, StringRun[] tokens,
			int first, int second) {
		// The tokens are not kept, and null is passed to the superclass.
		super(nameText, null);
	
		this.first = first;
		this.second = second;
	}
	
	/**
	 * @param first
	 */
	public static boolean isValidFirst(int first) {
		// Valid range is 0..3 inclusive. The constructor does not check it.
		return first >= 0 && first <= 3;
	}
	
	/**
	 * @param second
	 */
	public static boolean isValidSecond(int second) {
		// Valid range is 0..9 inclusive. The constructor does not check it.
		return second >= 0 && second <= 9;
	}
	
	@Override
	public String toString()
	{
		return name + " >> " + first + ", " + second;
	}

}
