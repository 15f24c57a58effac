/*
 * Thrown by the parser's lookahead scan to unwind nested match calls at once.
 */
package com.tf.spreadsheet.doc.format.parser;

final class LookaheadSuccess extends Error {
	LookaheadSuccess() {
		super();
	}
}
