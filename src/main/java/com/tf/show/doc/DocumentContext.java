package com.tf.show.doc;

import com.tf.show.doc.text.TextStyle;

/**
 * What holds the master text styles that placeholder text resolves through: a master, or the
 * document's default styles (ShowDoc).
 */
public interface DocumentContext {

	/** Returns the style of the text type at the outline level, or null. */
	TextStyle getMasterTextStyle(int type, int level);

	/** Registers a style for the text type at the outline level and returns the style stored. */
	TextStyle addMasterTextStyle(int type, int level, TextStyle style);
}
