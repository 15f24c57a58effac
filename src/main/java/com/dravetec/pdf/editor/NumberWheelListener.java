/*
 * b refreshes the EditNumberFormatNumber's format whatever classId holds, since both switch
 * branches make the same call, and a does nothing.
 */
package com.dravetec.pdf.editor;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

public final class NumberWheelListener implements d {
    /**
     * Stored for the caller; no value changes what b does.
     */
    public final int classId;
    public final EditNumberFormatNumber number;

    public NumberWheelListener(EditNumberFormatNumber number, int classId) {
        this.classId = classId;
        this.number = number;
    }

    @Override
    public final void b(WheelView w) {
        switch (classId) {
            case 0:
                EditNumberFormatNumber.updateFormat(number);
                break;
            default:
                EditNumberFormatNumber.updateFormat(number);
                break;
        }
    }

    @Override
    public final void a(WheelView w) {
    }
}
