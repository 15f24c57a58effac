/*
 * Callback invoked once a tool's action finishes, such as a completed shape drag.
 */
package com.fenvidor.android.pdf.app;

public interface CompletionListener {
    void onComplete();
}
