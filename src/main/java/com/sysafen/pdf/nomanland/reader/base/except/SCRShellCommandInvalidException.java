/*
 * Checked exception for an invalid shell command; it carries no message text.
 */
package com.sysafen.pdf.nomanland.reader.base.except;

public final class SCRShellCommandInvalidException extends Exception {
    @Override
    public final String getMessage() {
        // Always null, so toString shows only the class name.
        return null;
    }
}
