/*
 * No-argument callback that implementers run when a navigation happens.
 */
package com.sysafen.pdf.nomanland.reader.base;

public interface NavigateListener {
    void onNavigate();
}
