/*
 * Checked exception signalling that the shell has stopped running.
 */
package com.sysafen.pdf.nomanland.reader.base.except;

public final class SCRShellNotRunningException extends Exception {
    /**
     * The message is fixed; no cause or detail can be attached.
     */
    public SCRShellNotRunningException() {
        super("Shell stopped running!");
    }
}
