/*
 * Tidies up after a popup closes; classId picks its owner. 0 is currency format, 1 font, 2 form
 * text editor, 3 custom number format, and any other value number format. Wheels have q() called.
 * The currency and number owners also have their wheels, checkboxes, document and any arrays set
 * to null.
 */
package com.dravetec.pdf.editor;

import android.widget.PopupWindow;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    public final int classId;
    public final Object target;

    public PopupDismissHandler(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (classId) {
            case 0: {
                ((EditNumberFormatCurrency)target).curWheel.q();
                ((EditNumberFormatCurrency)target).negWheel.q();
                ((EditNumberFormatCurrency)target).curWheel = null;
                ((EditNumberFormatCurrency)target).negWheel = null;
                ((EditNumberFormatCurrency)target).twoPlacesCheck = null;
                ((EditNumberFormatCurrency)target).doc = null;
                ((EditNumberFormatCurrency)target).cur_descriptions = null;
                ((EditNumberFormatCurrency)target).cur_formats = null;
                break;
            }
            case 1: {
                // Only the font branch checks its wheels for null before calling q().
                if (((EditFont)target).fontWheel != null) {
                    ((EditFont)target).fontWheel.q();
                }
                if (((EditFont)target).sizeWheel != null) {
                    ((EditFont)target).sizeWheel.q();
                }
                break;
            }
            case 2: {
                ((PDFFormTextEditor)target).popupWindow = null;
                break;
            }
            case 3: {
                ((EditNumberFormatCustom)target).formatWheel.q();
                // The custom format keeps its wheel reference after q(); only this call is made.
                break;
            }
            default: {
                ((EditNumberFormatNumber)target).leftWheel.q();
                ((EditNumberFormatNumber)target).rightWheel.q();
                ((EditNumberFormatNumber)target).leftWheel = null;
                ((EditNumberFormatNumber)target).rightWheel = null;
                ((EditNumberFormatNumber)target).thousandsSepCheck = null;
                ((EditNumberFormatNumber)target).scientificCheck = null;
                ((EditNumberFormatNumber)target).doc = null;
                break;
            }
        }
    }
}
