/*
 * Single-method callback contract that hands the implementer an integer tab id and expects nothing
 * back.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar;

public interface OnItemReselectedListener {
    void onItemReselect(int tabId);
}
