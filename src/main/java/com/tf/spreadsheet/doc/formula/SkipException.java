package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by an argument visitor to leave out the current value (a text or an error that the
 * function ignores). One shared instance is thrown; it carries no stack trace.
 */
public final class SkipException extends Exception {

    public static final SkipException INSTANCE = new SkipException();

    /** The error that the skipped value held, if the caller records one. */
    public byte m_error;

    private SkipException() {
        super(null, null, false, false);
    }

    public static SkipException instance() {
        return INSTANCE;
    }
}
