package com.tf.spreadsheet.doc;

/**
 * Parses a lazily loaded list (such as the shared strings) up to the entry that is asked for.
 */
public interface PartialParser {

    /** Whether entries remain to be parsed. */
    boolean hasData();

    /** Parses on until the entry at index is loaded. */
    void parsePartly(int index);
}
