/*
 * Applies a cell format to the document when b is called; a does nothing. With classId 0 the owner
 * is the custom number-format editor. Its wheel index picks a string from
 * EditNumberFormatCustom.formats and decides whether editing is enabled. Otherwise owner is an
 * ObjectTriple and callback the wheel whose index picks from owner.first.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.view.KeyEvent;

import b.g.e.ObjectTriple;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

public final class WheelFormatListener implements d {
    public final int classId;
    public final Object owner;
    public final KeyEvent.Callback callback;
    public final ArDkDoc doc;

    /**
     * callback is an Activity for classId 0 and a WheelView otherwise.
     */
    public WheelFormatListener(Object owner, KeyEvent.Callback callback, ArDkDoc doc, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.callback = callback;
        this.doc = doc;
    }

    @Override
    public final void a(WheelView view) {
        switch (classId) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void b(WheelView view) {
        switch (classId) {
            case 0: {
                // Editing is enabled only past the fixed entries. With 10 fixed descriptions,
                // indices 0 to 9 disable it and 10 upward enable it.
                boolean bool = ((EditNumberFormatCustom)owner).formatWheel.j() >= EditNumberFormatCustom.fixed_descriptions.length;
                EditNumberFormatCustom.setEditEnabled((Activity)callback, bool, ((EditNumberFormatCustom)owner).editButton, ((EditNumberFormatCustom)owner).editIndicator);
                // formats must have an entry for every index the wheel can show, fixed and custom
                // alike.
                String str = EditNumberFormatCustom.formats[((EditNumberFormatCustom)owner).formatWheel.j()];
                ((SODoc)doc).setSelectedCellFormat(str);
                break;
            }
            default: {
                // owner's first holds the strings shown on the wheel passed as callback. The
                // wheel index must stay within that array.
                String str = ((String[])((ObjectTriple)owner).first)[((WheelView)callback).j()];
                ((SODoc)doc).setSelectedCellFormat(str);
                break;
            }
        }
    }
}
