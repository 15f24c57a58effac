/*
 * A NullPicture variant whose canSkipDraw always answers true; the byte constructor argument is
 * ignored.
 */
package com.fenvidor.android.calc.view;

final class EnabledLayoutMode extends NullPicture {

    private EnabledLayoutMode() {
        super((byte) 0);
    }

    public EnabledLayoutMode(byte b) {
        this();
    }

    @Override
    public final boolean canSkipDraw() {
        return true;
    }

}
