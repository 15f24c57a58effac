package com.tf.spreadsheet.doc.func;

/**
 * Thrown when a range argument holds no value that a function counts (AND, OR over empty
 * cells). One shared instance is thrown; it carries no stack trace.
 */
public final class RegionEmptyException extends Exception {
    private static final RegionEmptyException INSTANCE = new RegionEmptyException();

    /** The error the function gives for it: #VALUE!. */
    public final byte m_error = 2;

    private RegionEmptyException() {
        super(null, null, false, false);
    }

    public static RegionEmptyException instance() {
        return INSTANCE;
    }
}
