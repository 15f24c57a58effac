package com.fenvidor.android.write.ni;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    final Caret outer;

    BlinkTask(Caret outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Shows the current phase, then flips it so the next tick uses the opposite one.
        outer.blink();
        outer.blink = !outer.blink;
    }
}
