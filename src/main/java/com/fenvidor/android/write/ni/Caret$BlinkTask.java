/*
 * Timer task that posts one blink for the caret's current phase, then flips the phase for the next
 * tick.
 */
package com.fenvidor.android.write.ni;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    final Caret caret;

    BlinkTask(Caret caret) {
        this.caret = caret;
    }

    @Override
    public void run() {
        caret.blink();
        caret.blink = !caret.blink;
    }
}
