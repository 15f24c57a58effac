/*
 * Holds one public mutable boolean flag, false until a caller sets it.
 */
package com.sysafen.pdf.nomanland.reader.notify;

public final class NotifyManager {
    public boolean isSetupNotify;

}
