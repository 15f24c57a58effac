// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.ArDkSelectionLimits): the extent of
// the current selection.
package com.artifex.solib;

public class ArDkSelectionLimits {
    private final boolean active;
    private final boolean caret;

    public ArDkSelectionLimits(boolean active, boolean caret) {
        this.active = active;
        this.caret = caret;
    }

    public boolean getIsActive() {
        return active;
    }

    public boolean getIsCaret() {
        return caret;
    }
}
