/*
 * A NullPicture variant carrying start and end offsets whose canSkipRecord always answers true;
 * the byte constructor argument is ignored.
 */
package com.fenvidor.android.calc.view;

final class SizedLayoutMode extends NullPicture {
  
    float startOffset;
  
    float endOffset;

    private SizedLayoutMode() {
        super((byte) 0);
    }

    public SizedLayoutMode(byte b) {
        this();
    }

    @Override
    public final boolean canSkipRecord() {
        return true;
    }
}
