/*
 * Picture subclass whose byte-taking constructor ignores its argument and whose two skip checks
 * both report false.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Picture;

class NullPicture extends Picture {
    private NullPicture() {
    }

    public NullPicture(final byte flag) {
        this();
    }

    public boolean canSkipRecord() {
        return false;
    }
    
    public boolean canSkipDraw() {
        return false;
    }
}
