/*
 * When the format popup closes, calls q() on both wheels and empties all three slots of the shared
 * holder. That releases the arrays and map the wheel listeners read from it.
 */
package com.dravetec.pdf.editor;

import android.widget.PopupWindow;

import b.g.e.ObjectTriple;

import kankan.wheel.widget.WheelView;

public final class FormatPopupDismissListener implements PopupWindow.OnDismissListener {
    public final ObjectTriple holder;
    public final WheelView formatWheel;
    public final WheelView cellWheel;

    public FormatPopupDismissListener(ObjectTriple holder, WheelView formatWheel, WheelView cellWheel) {
        this.holder = holder;
        this.formatWheel = formatWheel;
        this.cellWheel = cellWheel;
    }

    @Override
    public final void onDismiss() {
        formatWheel.q();
        cellWheel.q();
        holder.second = null;
        holder.first = null;
        holder.third = null;
    }
}
