/*
 * Collects an element's text across characters calls and passes the joined string to handleString
 * at end.
 */
package com.tf.cvcalc.filter.xlsx.reader;

abstract class StringTagAction extends TagAction {

	private StringBuilder buffer = new StringBuilder();

	public StringTagAction() {
		super();
	}
	
	public void characters(char[] a_ch, int a_start, int a_length) {
		buffer.append(a_ch, a_start, a_length);
	}

	public void end(String qName) {
		handleString(buffer.toString());
		// Clearing the buffer lets the same instance be reused for the next element.
		buffer.delete(0, buffer.length());
	}

	public abstract void handleString(String a_string);
}
