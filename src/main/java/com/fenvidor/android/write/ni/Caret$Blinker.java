/*
 * Runnable posted to the write view's UI queue that applies one caret blink step. It works in one
 * of two modes chosen by the caret: it either toggles a separate caret view's visibility, or
 * passes the blink phase to the write interface and repaints the caret area.
 */
package com.fenvidor.android.write.ni;

import android.util.Log;
import android.view.View;

class Blinker implements Runnable {
    final Caret caret;
    /**
     * Phase captured when the blink was posted, so later flips by the timer task do not change
     * this step.
     */
    private boolean mBlink;

    public Blinker(final Caret caret, boolean blink) {
        this.caret = caret;
        mBlink = blink;
    }

    private void handleBlinker() {
        View caretView = caret.view.getCaretView();
        if (caret.writeInterface.isCaretVisible(caret.document.getDocType(), caret.document.getDocId())) {
            int visibility = caretView.getVisibility();
            // The caret view is shown only when the phase is on and the view is currently
            // invisible; every other case hides it, so phase on while visible hides it.
            if (!mBlink || (visibility != View.INVISIBLE)) {
                caretView.setVisibility(View.INVISIBLE);
            } else {
                caretView.setVisibility(View.VISIBLE);
            }
        } else {
            caretView.setVisibility(View.INVISIBLE);
        }
    }

    private void handleOldBlinker() {
        if (!caret.writeInterface.isCaretVisible(caret.document.getDocType(), caret.document.getDocId())) {
            return;
        }

        caret.writeInterface.setCaretBlink(caret.document.getDocType(), caret.document.getDocId(), mBlink);
        // Fills the caret's shared caretBounds, which the repaint below reads.
        caret.writeInterface.getCaretBounds(caret.document.getDocType(), caret.document.getDocId(), caret.caretBounds);
        if (Caret.DEBUG) {
            Log.d("Caret", "BlinkTask.run() blink : " + mBlink + ", left : " + caret.caretBounds.getLeft() + ", top : "
                    + caret.caretBounds.getTop() + ", right : " + caret.caretBounds.getRight() + ", bottom : "
                    + caret.caretBounds.getBottom());
        }

        // Widens the repainted rectangle by 5 pixels on every side, so a left edge of 100 and a
        // right edge of 102 become 95 and 107.
        final int offset = 5;

        caret.view.invalidate(
                        caret.caretBounds.getLeft() - offset,
                        caret.caretBounds.getTop() - offset,
                        caret.caretBounds.getRight() + offset,
                        caret.caretBounds.getBottom() + offset);
    }

    @Override
    public void run() {
        if (caret.mUseCaretView) {
            handleBlinker();
        } else {
            handleOldBlinker();
        }
    }
}
