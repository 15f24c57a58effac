/*
 * Checked exception signalling that a stream could not be obtained.
 */
package com.sysafen.pdf.nomanland.reader.base.except;

public final class SCRStreamNotFoundException extends Exception {
    /**
     * The message is fixed; no cause or detail can be attached.
     */
    public SCRStreamNotFoundException() {
        super("Can't get stream");
    }
}
