/*
 * Hides its toolbar by calling show(false) when it receives a message whose what is 1; other
 * messages are ignored.
 */
package com.fenvidor.android.pdf.app;

import android.os.Handler;
import android.os.Message;

final class ToolBarHandler extends Handler {
    final ToolBar toolBar;

    private ToolBarHandler(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    public ToolBarHandler(ToolBar toolBar, byte ignored) {
        this(toolBar);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.toolBar.show(false);
        }
    }
}
