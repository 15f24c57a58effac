/*
 * Single-method callback that takes an integer tab id and returns a boolean to whoever dispatches
 * it.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar;

public interface OnItemSelectedListener {
    boolean onItemSelect(int tabId);
}
