package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.Token;

/**
 * A lookahead scan that RawFormatParser recorded (one chain per lookahead kind), replayed to
 * collect the expected tokens of a parse error.
 */
public final class LookaheadEntry {

    /** The token position up to which the scan is current. */
    int gen;

    /** The token the scan started at. */
    Token first;

    /** The scan's token limit. */
    int arg;

    LookaheadEntry next;
}
