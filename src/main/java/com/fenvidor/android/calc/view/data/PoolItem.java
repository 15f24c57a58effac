package com.fenvidor.android.calc.view.data;

/**
 * One visible row or column of a pane: its sheet index and its size in pixels.
 */
public class PoolItem {

    /** The row or column index in the sheet. */
    public int index;

    /** The row height or column width in pixels. */
    public int position;
}
